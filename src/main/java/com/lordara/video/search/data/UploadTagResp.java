package com.lordara.video.search.data;

/**
 * Result of uploading the chosen labels.
 */
public class UploadTagResp {
    private int resCode;

    public int getResCode() {
        return resCode;
    }
}
