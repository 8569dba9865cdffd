package com.valsaro.base.utils;

import com.valsaro.base.manager.MediaResource;

/**
 * Maps media resource values to the player's public codes (definition flags as in
 * PlayerManager.convertFromPEDefinition, play rates in tenths).
 */
public class ConvertUtil {
    public static int getDefinition(MediaResource.Definition def) {
        switch (def) {
            case FLUENCY: return 1;
            case HIGH: return 2;
            case SUPER: return 4;
            case ORIGINAL: return 8;
            case BLUERAY: return 16;
            case FOURK: return 32;
            case FLUENCY265: return 33;
            case HIGH265: return 34;
            case SUPER265: return 35;
            case ORIGINAL265: return 36;
            case BLUERAY265: return 37;
            case FOURK265: return 38;
            default: return 0;
        }
    }

    public static int getPlayRate(MediaResource.PlayRate rate) {
        switch (rate) {
            case LOW: return 8;
            case HIGH: return 12;
            case ONEHALF: return 15;
            case TWO: return 20;
            default: return 10;
        }
    }
}
