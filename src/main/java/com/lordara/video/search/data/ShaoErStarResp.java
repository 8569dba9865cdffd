/*
 * Holds a background value and a list of star screens as public fields.
 */
package com.lordara.video.search.data;

import com.lordara.video.search.data.bean.StarScreen;
import java.util.List;

/**
 * Child star screens.
 */
public class ShaoErStarResp {
    public String bg;
    public List<StarScreen> list;
}
