package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * Answer of redeeming an activation code.
 */
public class ActiveCodeResp extends SdkResp {
}
