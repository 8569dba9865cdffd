/*
 * Holds one titled section of DetailItem entries; both values are set once in the constructor and
 * read back through the getters.
 */
package com.lordara.video.search.business.detail.model;

import com.lordara.video.search.business.detail.view.DetailCardListView.DetailItem;

import java.util.Collections;
import java.util.List;

public class SectionModel {

    private String sectionTitle;
    private List<DetailItem> sectionData;

    public SectionModel(String sectionTitle, List<DetailItem> sectionData) {
        this.sectionTitle = sectionTitle;
        this.sectionData = sectionData;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public List<DetailItem> getSectionData() {
        // A null list reads as an empty immutable list, so callers can loop over the result
        // without a null check but must not add to it.
        return sectionData == null ? Collections.<DetailItem>emptyList() : sectionData;
    }

    @Override
    public String toString() {
        return "SectionModel{" +
                "sectionTitle='" + sectionTitle + '\'' +
                ", data=" + sectionData +
                '}';
    }
}
