/*
 * Activity that takes its lifecycle behaviour from slot 0 of the single-task proxy array.
 */
package com.lordara.base.pit.activity;

import com.lordara.base.pit.activity.base.PitBaseAtySingleTask;

/**
 * activity SIngleTask 模式 第一个实例
 */
public class PitAtySingleTask1 extends PitBaseAtySingleTask {
    @Override
    protected int getIndex() {
        return 0;
    }
}
