package com.lordara.video.search.data;

/**
 * Play policy of the device model (solution 2 = other player).
 */
public class PlayPolicyResp {
    private int solution;

    public int getSolution() {
        return solution;
    }
}
