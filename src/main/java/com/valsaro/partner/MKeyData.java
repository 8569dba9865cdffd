package com.valsaro.partner;

/**
 * Answer of the mkey request: the key that unlocks a paid video.
 */
public class MKeyData {
    private int status;
    private String message;
    private MKey data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public MKey getData() {
        return data;
    }

    public static class MKey {
        private String mkey;

        public String getMkey() {
            return mkey;
        }
    }
}
