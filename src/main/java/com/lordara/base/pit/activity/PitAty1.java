/*
 * Standard-mode activity that delegates its lifecycle to the proxy in slot 0.
 */
package com.lordara.base.pit.activity;

import com.lordara.base.pit.activity.base.PitBaseAtyStandard;

/**
 * activity standard 模式第一个 activity
 */

public class PitAty1 extends PitBaseAtyStandard {

    @Override
    protected int getIndex() {
        return 0;
    }
}
