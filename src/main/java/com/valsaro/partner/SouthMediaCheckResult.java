package com.valsaro.partner;

/**
 * Answer of the broadcast-control check; "000" means allowed.
 */
public class SouthMediaCheckResult {
    private String returncode;

    public String getReturncode() {
        return returncode;
    }
}
