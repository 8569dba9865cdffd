/*
 * Pairs a type name with its list of SearchItem entries.
 */
package com.lordara.video.search.data.bean;

import java.util.List;

public class HotScreen {

    @Override
    public String toString() {
        return "HotScreen{" +
                "typeName='" + typeName + '\'' +
                ", items=" + items +
                '}';
    }

    public String typeName;

    public List<SearchItem> items;
}
