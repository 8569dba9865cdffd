package com.lordara.base.hotpatch.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * One hot patch report: its action name, common data and extra data.
 */
public class HotPatchReporter {
    public String actionName;
    public Map<String, Object> commonData = new HashMap<>();
    public Map<String, Object> extraData = new HashMap<>();

    public HotPatchReporter(String actionName) {
        this.actionName = actionName;
    }
}
