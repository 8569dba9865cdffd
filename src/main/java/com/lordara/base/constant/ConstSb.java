package com.lordara.base.constant;

/**
 * Hidden strings. Each is read from the setting "constsb.&lt;id in lower-case hex&gt;" (a Java system
 * property, e.g. constsb.4000); an unset one gives "".
 */
public final class ConstSb {

    private ConstSb() {
    }

    public static String build(int id) {
        return System.getProperty("constsb." + Integer.toHexString(id), "");
    }
}
