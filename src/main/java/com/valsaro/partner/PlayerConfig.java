/*
 * Plain data holder with public mutable fields: a status code, a message, integer data and a
 * nested Extend of integer flags plus an h265Vers string. Both toString methods render every field
 * on one line.
 */
package com.valsaro.partner;

public class PlayerConfig {
    public int status;
    public String message;
    public int data;
    public Extend extend;

    /**
     * Extend is an inner class, not a static one, so each instance needs an enclosing
     * PlayerConfig.
     */
    public class Extend {
        public int h265;
        public String h265Vers;

        public int dts;
        public int adFlag;
        public int huaping;
        public int https;
        public int isShowBuyCourse;

        @Override
        public String toString() {
            return "Extend{" +
                    "h265=" + h265 +
                    ", h265Vers='" + h265Vers + '\'' +
                    ", dts=" + dts +
                    ", huaping=" + huaping +
                    ", adFlag=" + adFlag +
                    ", https=" + https +
                    ", isShowBuyCourse=" + isShowBuyCourse +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PlayerConfig{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                ", extend=" + extend +
                '}';
    }
}
