package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * Login information of a device.
 */
public class LoginInfoResp extends SdkResp {
}
