package com.lordara.video.search.data;

/**
 * Whether the user bought a programme.
 */
public class ProgramBuyStateResp {
    private long programId;
    private int bought;

    public long getProgramId() {
        return programId;
    }

    public boolean hasBought() {
        return bought == 1;
    }
}
