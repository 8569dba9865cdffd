/*
 * Single-method callback that receives a view together with its left, top, right and bottom edges.
 */
package com.lordara.video.search.view;

import android.view.View;

public interface ItemLayoutCallback {
    void onItemLayout(View v, int l, int t, int r, int b);
}
