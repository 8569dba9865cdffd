/*
 * Process-wide state for cash withdrawal, written by the check flow and read by later screens:
 * activity id, exchange rate, login image, gold, entry flags and condition. getInstance creates
 * the single instance on its first call, with no synchronization.
 */
package com.lordara.video.search.business.cashwithdrawal;

import com.lordara.video.search.data.CashActivityEntryResp;
import com.lordara.video.search.data.bean.ConditionBean;
import com.lordara.video.search.utils.AppLog;

public class CashWithdrawalSession {

	/**
	 * -1 means no activity is known yet; the check activity requests entry data when it sees it.
	 */
	private int activityId = -1;
	private int exchangeRate;

	private String loginImg;
	private int gold;

	/**
	 * Starts true until a check or entry result sets it.
	 */
	private boolean hasEntry = true;
	private boolean entryDone = false;

	private ConditionBean condition;

	private static CashWithdrawalSession instance;

	private CashWithdrawalSession() {

	}

	public static CashWithdrawalSession getInstance() {
		if (instance == null) {
			instance = new CashWithdrawalSession();
		}
		return instance;
	}

	public ConditionBean getCondition() {
		return condition;
	}

	public void setCondition(ConditionBean condition) {
		AppLog.info("CashWithdrawalSession", condition + "");
		this.condition = condition;
	}

	public int getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(int exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getLoginImg() {
		return loginImg;
	}

	public void setLoginImg(String loginImg) {
		this.loginImg = loginImg;
	}

	public int getActivityId() {
		return activityId;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public boolean isHasEntry() {
		return hasEntry;
	}

	public void setHasEntry(boolean hasEntry) {
		this.hasEntry = hasEntry;
	}

	public boolean isEntryDone() {
		return entryDone;
	}

	public void setEntryDone(boolean entryDone) {
		this.entryDone = entryDone;
	}

	public void updateFromEntry(CashActivityEntryResp resp) {
		// A null response changes nothing, and entryDone keeps its value.
		if (resp == null) {
			return;
		}
		setCondition(resp.getCondition());
		setActivityId(resp.getActivityId());
		setLoginImg(resp.getLoginImg());
		setExchangeRate(resp.getExchangeRate());
		setGold(resp.getFirstGold());
		// Only entry type 1 counts as having an entry; the gold starts from the entry's first-gold
		// value.
		setHasEntry(resp.getEntryType() == 1);
		setEntryDone(true);
	}
}
