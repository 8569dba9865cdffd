/*
 * Activity that is driven by slot 0 of the single-top proxy array.
 */
package com.lordara.base.pit.activity;

import com.lordara.base.pit.activity.base.PitBaseAtySingleTop;

public class PitAtySingleTop1 extends PitBaseAtySingleTop{
    @Override
    protected int getIndex() {
        return 0;
    }
}
