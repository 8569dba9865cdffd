package com.valsaro.sdk;

/**
 * Extra codes of player errors.
 */
public class ResultCode {
    /** The broadcast-control check refused the video. */
    public static final int ERROR_PLAYER_SOUTH_MEDIA_CHECK_FAILED = 4101;
}
