/*
 * Makes subclasses index into the application helper's single-task proxy array.
 */
package com.lordara.base.pit.activity.base;

import com.lordara.base.app.BaseApplicationLike;

public abstract class PitBaseAtySingleTask extends PitBaseAty{

    @Override
    public PitAtyProxy[] getPitAtyProxy() {
        return BaseApplicationLike.getApplicationHelper().getPitAtyProxySingleTask();
    }
}
