/*
 * Stores one FsMenuGroup.MenuItemData passed to the constructor and hands back the same reference
 * whenever getView is called.
 */
package com.lordara.video.search.business.detail;

import com.lordara.video.search.business.detail.view.FsMenuGroup;

public class SourceWrapper {
    private FsMenuGroup.MenuItemData view;

    public SourceWrapper(FsMenuGroup.MenuItemData view) {
        this.view = view;
    }

    public FsMenuGroup.MenuItemData getView() {
        return view;
    }
}
