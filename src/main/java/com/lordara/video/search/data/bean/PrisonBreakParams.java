/*
 * Request parameter whose overstep is 1 if PrisonBreakMenuManager reports the feature enabled when
 * the object is constructed, and 0 otherwise; setOverstep can replace the value afterwards.
 */
package com.lordara.video.search.data.bean;

import com.lordara.video.search.base.PrisonBreakMenuManager;

public class PrisonBreakParams {
	private static final int NOT_PRISON_BREAK=0;
	private static final int PRISON_BREAK=1;

	private int overstep = (PrisonBreakMenuManager.isPrisonBreakEnabled())?PRISON_BREAK:NOT_PRISON_BREAK;

	public int getOverstep() {
		return overstep;
	}

	public void setOverstep(int overstep) {
		this.overstep = overstep;
	}
}
