/*
 * Makes subclasses index into the application helper's single-top proxy array.
 */
package com.lordara.base.pit.activity.base;

import com.lordara.base.app.BaseApplicationLike;

public abstract class PitBaseAtySingleTop extends PitBaseAty{

    @Override
    public PitAtyProxy[] getPitAtyProxy() {
        return BaseApplicationLike.getApplicationHelper().getPitAtyProxySingleTop();
    }
}
