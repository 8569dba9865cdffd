/*
 * Holds one process-wide settings object: its fixed partner identifiers are chosen once, by the
 * private constructor, from a platform code, and it also carries mutable session values such as
 * user, fee and ad fields. getInstance() always returns the single instance built with
 * NanChuanRongChuang, so the getters return that case's partner number, poid, platform, client
 * type, server and app version. All other values start unset and are filled by setters from any
 * code that holds the instance. Nothing here synchronizes them, so they are state shared by every
 * caller.
 */
package com.valsaro.partner;

import com.valsaro.base.log.SdkLogger;

public class SettingConstants {
	public final static int PLATFORM_ID = 15;
    /**
     * This code and the partner codes declared further down are the labels the constructor's
     * switch matches to choose a configuration.
     */
    public final static int HaixinTV = 16;
    public final static int HaixinTVAD = 17;
	public static boolean DEBUG;
	public final static int DianShiMao = 21;
	public final static int HuaShu = 25;	
	/**
	 * Built eagerly when the class initializes, so the constructor and its log call run on first
	 * use of SettingConstants. NanChuanRongChuang is a compile-time constant declared further
	 * down, so its value 46 is already known here even though it appears later in the text.
	 */
	private final static SettingConstants mIntance = new SettingConstants(SettingConstants.NanChuanRongChuang);
	public static SettingConstants getInstance() {
		return mIntance;
	}
	/**
	 * uid, passport and the fee and aid fields start null and change only through their setters;
	 * the constructor never assigns them.
	 */
	private String uid;
	private String passport;
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getPassport() {
		return passport;
	}

	public void setPassport(String passport) {
		this.passport = passport;
	}

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public String getIsFee() {
		return isFee;
	}

	public void setIsFee(String isFee) {
		this.isFee = isFee;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	private String feeType;
	private String isFee;
	private String aid;
	/**
	 * Unlike the fields above, proType is also set by the constructor ("18" in every case), so it
	 * is non-null on the shared instance until a setter replaces it.
	 */
	private String proType;
	
	
	
	

	public String getProType() {
		return proType;
	}

	public void setProType(String proType) {
		this.proType = proType;
	}

	/**
	 * mSver and the m-prefixed fields below have getters but no setters, so they stay as the
	 * constructor left them, or null for a code with no matching case.
	 */
	private String mSver;
	public String getSver() {
		return mSver;
	}
	public String getPlatform() {
		return mPlatform;
	}
	public String getPoid() {
		return mPoid;
	}
	
	public String getClientType() {
		return mClientType;
	}
	
	
	public String getPartnerNo(){
		return mPartnerNo;
	}
	
	
	private String mPartnerNo;

	private String mPoid;
	private String mPlatform;
	private String mClientType;
	private String adSite;	

	
	public int getAdal() {
		return adal;
	}
	public void setAdal(int adal) {
		this.adal = adal;
	}
	public int getAddu() {
		return addu;
	}
	public void setAddu(int addu) {
		this.addu = addu;
	}
	public int getAdvc() {
		return advc;
	}
	public void setAdvc(int advc) {
		this.advc = advc;
	}
	public int getAdar() {
		return adar;
	}
	public void setAdar(int adar) {
		this.adar = adar;
	}
	

	public int getAdqt() {
		return adqt;
	}
	public void setAdqt(int adqt) {
		this.adqt = adqt;
	}
	

	/**
	 * Ad values default to 0 and are plain holders written by setters; the class places no range
	 * on them.
	 */
	private int adal;
	private int addu;
	private int advc;
	private int adar;
	private int adqt;
	
	public long getVid() {
		return vid;
	}
	public void setVid(long vid) {
		this.vid = vid;
	}
	private long vid;
	public String getAdSite() {
		return adSite;
	}
	public void setAdSite(String adSite) {
		this.adSite = adSite;
	}
	
	/**
	 * Every case assigns the same seven fields and they differ only in mPartnerNo and mPlatform.
	 * Across all cases sver is "6.2.0", poid "18", client type "10", app version "8.5.5" and
	 * proType "18". For example code 46 gets platform "10", while HuaShu (25) would get "37" and
	 * ALi (30) "21".
	 */
	private SettingConstants(int platformId) {
		
		switch (platformId) {
		case HaixinTV:
			mSver="6.2.0";
			mPoid="18";
			mPartnerNo="1018033060";
			mPlatform="10";
			mClientType="10";
			appVersion = "8.5.5";
			proType = "18";
			break;
		case HaixinTVAD:
			mSver="6.2.0";
			mPoid="18";
			mPartnerNo="1018034860";
			mPlatform="10";
			mClientType="10";
			appVersion = "8.5.5";
			proType = "18";
			break;
		case HuaShu:
			mSver="6.2.0";
			mPoid="18";
			mPartnerNo="1018033059";
			mPlatform="37";
			mClientType="10";
			appVersion = "8.5.5";
			proType = "18";
			break;
		case DianShiMao:
			mSver="6.2.0";
			mPoid="18";
			mPartnerNo="1018034168";
			mPlatform="10";
			mClientType="10";
			appVersion = "8.5.5";
			proType = "18";
			break;
		case ALi:
			mSver="6.2.0";
			mPoid="18";
			mPartnerNo="1018034782";
			mPlatform="21";
			mClientType="10";
			appVersion = "8.5.5";
			proType = "18";
			break;
			case ZhiYun:
				mSver="6.2.0";
				mPoid="18";
				mPartnerNo="1018034819";
				mPlatform="21";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
			break;
			case JiMi:
				mSver="6.2.0";
				mPoid="18";
				mPartnerNo="1018034900";
				mPlatform="21";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
			break;
			case DANG_BEI:
				mSver="6.2.0";
				mPoid="18";
				mPartnerNo="1018035340";
				mPlatform="21";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
			break;
			case ChangHong_Child:
				mSver="6.2.0";
				mPoid="18";
				mPartnerNo="1018035430";
				mPlatform="21";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
			break;
			case XiaoMi:
				mSver="6.2.0";
				mPoid="18";
				mPartnerNo="1018036094";
				mPlatform="21";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
			break;
			case BoShiLian:
				mSver="6.2.0";
				mPoid="18";
				mPartnerNo="1018036205";
				mPlatform="21";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
			break;
			case KangJia_Child:
				mSver="6.2.0";
				mPoid="18";
				mPartnerNo="1018038531";
				mPlatform="10";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
			break;
			case HuanWang:
				mSver="6.2.0";
				mPoid="18";
				mPartnerNo="1018036470";
				mPlatform="10";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
			break;

		case TCL:
				mSver="6.2.0";
				mPoid="18";
				mPartnerNo="1018036589";
				mPlatform="10";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
				break;

			case HULU:
				mSver="6.2.0";
				mPoid="18";
				mPartnerNo="1018036644";
				mPlatform="10";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
			break;

			case XiaoMiWoKanWangLuo:
				mSver="6.2.0";
				mPoid="18";
				mPartnerNo="1018037235";
				mPlatform="10";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
				break;

			case KuKai:
				mSver="6.2.0";
				mPoid="18";
				mPartnerNo="1018038322";
				mPlatform="10";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
			break;
			case DongFangLong:
				mSver="6.2.0";
				mPoid="18";
				mPartnerNo="1018037704";
				mPlatform="10";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
			break;  case WeiLaiXinShiTing:
				mSver="6.2.0";
				mPoid="18";
				mPartnerNo="1018040104";
				mPlatform="10";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
				break;  
				
				case NanChuanRongChuang:
				mSver="6.2.0";
				mPoid="18";
				mPartnerNo="1018044684";
				mPlatform="10";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
				break;
		 case Develop:
			 mSver="6.2.0";
				mPoid="18";
				mPartnerNo="9999";
				mPlatform="10";
				mClientType="10";
				appVersion = "8.5.5";
				proType = "18";
			 break;
		// An unmatched code leaves every constructor-set field null, and the log line below then
		// prints "null" for each of them.
		default:
			break;
		}
		SdkLogger.d("parterno="+mPartnerNo+" poid="+mPoid+" platform="+mPlatform+" sver="+mSver);

	}

	/**
	 * SERVER and APP_VERSION repeat the strings assigned in every case, but the constructor uses
	 * its own literals, so changing only these constants leaves the instance values unchanged.
	 */
	public final static String SERVER = "6.2.0";


	public final static String  APP_VERSION = "8.5.5";
	public final static int ALi = 30;
	public final static int ZhiYun = 31;
	public final static int JiMi = 32;
	public final static int DANG_BEI = 33;
	public final static int ChangHong_Child = 35;
	public final static int KangJia_Child = 34;
	public final static int XiaoMi = 36;
	public final static int BoShiLian = 37;
	public final static int HuanWang = 38;
	public final static int TCL = 39;
    public final static int HULU = 40;
	public final static int XiaoMiWoKanWangLuo = 41;
	public final static int KuKai = 42;
    public final static int DongFangLong = 43;
	public final static int Develop = 44;
	public final static int WeiLaiXinShiTing = 45;
	public final static int NanChuanRongChuang = 46;
	/**
	 * appVersion and proType are the only constructor-set values that have setters, so only they
	 * can be overridden after construction.
	 */
	private String appVersion;

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}
