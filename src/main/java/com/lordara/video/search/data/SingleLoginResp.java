package com.lordara.video.search.data;

import com.lordara.video.search.data.comm.SdkResp;

/**
 * Answer of the single-device login check.
 */
public class SingleLoginResp extends SdkResp {
}
