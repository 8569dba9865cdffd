/*
 * Standard-mode activity that delegates its lifecycle to the proxy in slot 1.
 */
package com.lordara.base.pit.activity;

import com.lordara.base.pit.activity.base.PitBaseAtyStandard;

/**
 * activity standard 模式第二个 activity
 */
public class PitAty2 extends PitBaseAtyStandard {

    @Override
    protected int getIndex() {
        return 1;
    }
}
