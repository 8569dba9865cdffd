package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * Answer of a WeChat login.
 */
public class WechatLoginResp extends SdkResp {
}
