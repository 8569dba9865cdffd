/*
 * Standard-mode activity that delegates its lifecycle to the proxy in slot 2.
 */
package com.lordara.base.pit.activity;

import com.lordara.base.pit.activity.base.PitBaseAtyStandard;

/**
 * activity standard 模式第三个 activity
 */

public class PitAty3 extends PitBaseAtyStandard {

    @Override
    protected int getIndex() {
        return 2;
    }
}
