package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * Answer of cancelling the auto renewal.
 */
public class CancelRenewalResp extends SdkResp {
}
