/*
 * Makes subclasses index into the application helper's standard proxy array.
 */
package com.lordara.base.pit.activity.base;

import com.lordara.base.app.BaseApplicationLike;

public abstract class PitBaseAtyStandard extends PitBaseAty{

    @Override
    public PitAtyProxy[] getPitAtyProxy() {
        return BaseApplicationLike.getApplicationHelper().getPitAtyProxy();
    }
}
