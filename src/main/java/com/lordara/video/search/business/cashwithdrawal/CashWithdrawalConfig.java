/*
 * Plain holder for whether the cash withdrawal feature is enabled, its title and content text, and
 * a shown flag that can be set but has no getter.
 */
package com.lordara.video.search.business.cashwithdrawal;

public class CashWithdrawalConfig {

	private boolean enabled;
	private String title;
	private String content;

	private boolean shown = false;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setShown(boolean shown) {
		this.shown = shown;
	}
}
