/*
 * Holds two tag strings and a card id for a VIP activity, each with a getter and a setter.
 */
package com.lordara.video.search.data;

public class VipActivityResp {

    private String topTag;
    private String detailTag;
    private int detailCardId;

    public String getTopTag() {
        return topTag;
    }

    public void setTopTag(String topTag) {
        this.topTag = topTag;
    }

    public String getDetailTag() {
        return detailTag;
    }

    public void setDetailTag(String detailTag) {
        this.detailTag = detailTag;
    }

    public int getDetailCardId() {
        return detailCardId;
    }

    public void setDetailCardId(int detailCardId) {
        this.detailCardId = detailCardId;
    }

    /**
     * Prints only the two tags; detailCardId does not appear in the output.
     */
    @Override
    public String toString() {
        return "VipActivityResp{" +
                "topTag='" + topTag + '\'' +
                ", detailTag='" + detailTag + '\'' +
                '}';
    }
}
