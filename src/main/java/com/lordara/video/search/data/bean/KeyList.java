package com.lordara.video.search.data.bean;

import java.util.List;

/**
 * Hot search words of one group.
 */
public class KeyList {
    public List<String> keys;
}
