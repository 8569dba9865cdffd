/*
 * Answer of the category tree request: a list of first-level categories, each holding its
 * second-level ones.
 */
package com.lordara.video.search.data;

import java.util.List;

/**
 * Category tree.
 */
public class SubListResp {
    public List<SubListItem> list;
}
