/*
 * Sends API requests through a BasicProtocol built from the client version, and offers static
 * factories that prepare RequestParam objects for specific calls. Each factory pairs a
 * JsonObjectParser for the expected result class with a URL from URLFactory and keeps caching on.
 * The two POST factories also fill in body parameters from settings singletons or Build fields.
 * The prepared objects are then passed to request(RequestParam), which hands the URL and the whole
 * parameter object to the protocol.
 */
package com.valsaro.base.api;

import android.os.Build;

import com.valsaro.base.api.exception.SohuParseException;
import com.valsaro.base.api.exception.SohuPlayerException;
import com.valsaro.base.parser.JsonObjectParser;
import com.valsaro.base.protocol.AbstractProtocol;
import com.valsaro.base.protocol.BasicProtocol;
import com.valsaro.base.utils.Util;
import com.valsaro.partner.DeviceConstant;
import com.valsaro.partner.MKeyData;
import com.valsaro.partner.PlayInfoData;
import com.valsaro.partner.PlayerConfig;
import com.valsaro.partner.SetDeviceInfoResult;
import com.valsaro.partner.SettingConstants;
import com.valsaro.partner.SouthMediaCheckResult;

public class SohuPlayerClient {

	public SohuPlayerClient(String clientVersion,
			String systemVersion) {
		// The versions also go into static fields, so each new instance overwrites the values seen
		// by every other instance.
		protocol = new BasicProtocol(clientVersion);
		SohuPlayerClient.clientVersion = clientVersion;
		SohuPlayerClient.systemVersion = systemVersion;
	}

	private AbstractProtocol protocol;


	/**
	 * 直接访问API，返回response的字符串内容。
	 * 一般用来获得非标准数据。
	 * @param url API地址
	 * @return response字符串。
	 */
	public String request(String url) {
		return protocol.doHttpRequest(url);
	}

	public int requestForResponseCode(String url) throws SohuPlayerException {
		return protocol.doHttpRequestForResponseCode(url);
	}

	/**
	 * 通用的request调用。
	 */
	public <T> T request(RequestParam<T> requestParam)
			throws SohuParseException, SohuPlayerException {
		// The URL comes from baseURL alone; the method, parameters and parser travel inside
		// requestParam for the protocol to apply.
		return protocol.doHttpRequest(requestParam.baseURL, requestParam);
	}

    /**
     * 权限检查调用
     */
    public static RequestParam<MKeyData> getPermisionCheckRequset(String vid, String uid, String gid,
                                                             long aid, long cid) {
        // Keeps the default GET method; all arguments go into the URL built by URLFactory, none
        // into the parameter maps.
        return new RequestParam<MKeyData>(new JsonObjectParser<MKeyData>(MKeyData.class),true)
                .setURL(URLFactory.filmCheckPermission(vid, uid, gid, aid, cid));
    }

    /**
     * 权限检查调用
     */
    public static RequestParam<MKeyData> getMKeyRequset(String vid, String uid, String gid,
                                                             long aid, long cid, long vipType,String playlist) {
        return new RequestParam<MKeyData>(new JsonObjectParser<MKeyData>(MKeyData.class),true)
                .setURL(URLFactory.getMKey(vid, uid, gid, aid, cid, vipType, playlist));
    }

    /**
     *获得播放信息、格式信息可以接口
     */
    public static RequestParam<PlayInfoData> getPlayInfoRequest(long vid,boolean isDownload,String playFormat) {
        return new RequestParam<PlayInfoData>(new JsonObjectParser<PlayInfoData>(PlayInfoData.class),true)
                .setURL(URLFactory.getPlayInfo(vid, isDownload, playFormat));
    }


    /**
     * 南方media检查调用
     */
    public static RequestParam<SouthMediaCheckResult> getSnmMediaCheckRequest() {
        // Sent as POST_JSON. Every value below goes into urlParams, and put drops any entry whose
        // getter returns null.
        RequestParam<SouthMediaCheckResult> p = new RequestParam<SouthMediaCheckResult>(
                new JsonObjectParser<SouthMediaCheckResult>(SouthMediaCheckResult.class), true)
                        .setURL(URLFactory.getSnmMediaCheckUrl())
                        .setHttpMethod(RequestParam.HttpMethod.POST_JSON);

        p.put("source", "snm_sohu_sdk");
        p.put("authresult", "1");
        p.put("feetype", SettingConstants.getInstance().getFeeType());
        p.put("guid", DeviceConstant.getInstance().getGID());
        p.put("loginname", SettingConstants.getInstance().getUid());
        p.put("logintype", "1");
        // One parameter holding a compound value; if it is formatted through getParamString, its
        // inner & and = characters are percent-encoded rather than splitting it into separate
        // parameters.
        p.put("qua", "PT=SNMYT&CHID=" + SettingConstants.getInstance().getPartnerNo()
                + "&APP_VER=" + SettingConstants.getInstance().getAppVersion());
        p.put("snmaccount", "SNM_" + DeviceConstant.getInstance().getGID());


        // Both ids get the literal prefix VRS, so a vid of 123 is sent as VRS123; cid is built
        // from getAid().
        p.put("vid", "VRS"+SettingConstants.getInstance().getVid());
        p.put("cid", "VRS"+SettingConstants.getInstance().getAid());
		p.put("videotype", "1");
        p.put("cp", "sohu");

        return p;
    }
    /**
     * 获取SDK所有参数配置
     */
    public static RequestParam<PlayerConfig> getPlayerConfigRequset() {
        return new RequestParam<PlayerConfig>(
                new JsonObjectParser<PlayerConfig>(PlayerConfig.class),true)
                        .setURL(URLFactory.getPlayerConfig());
    }

    /**
     * i播时报设备信息
     */

    public static RequestParam<SetDeviceInfoResult> setDeviceInfoRequset(){
    	RequestParam<SetDeviceInfoResult> p=new RequestParam<SetDeviceInfoResult>(
    				new JsonObjectParser<SetDeviceInfoResult>(SetDeviceInfoResult.class),true)
    					.setURL(URLFactory.setDeviceInfo());
    	// Switched to POST_FORM after construction. The Build strings below pass through
    	// Util.encode first, sdk_int is a plain number string, and finger_print comes straight
    	// from Util.getFingerPrintData.
    	p.setHttpMethod(RequestParam.HttpMethod.POST_FORM);
    	p.put("cpu", Util.encode(Build.CPU_ABI));
		p.put("model", Util.encode(Build.MODEL));
		p.put("version_release", Util.encode(Build.VERSION.RELEASE));
		p.put("finger_print", Util.getFingerPrintData());
		p.put("manufacturer", Util.encode(Build.MANUFACTURER));
		p.put("id", Util.encode(Build.ID));
		p.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
		p.put("cpu2", Util.encode(Build.CPU_ABI2));
		p.put("product", Util.encode(Build.PRODUCT));
		p.put("hardware", Util.encode(Build.HARDWARE));
		p.put("device", Util.encode(Build.DEVICE));
		p.put("host", Util.encode(Build.HOST));
		p.put("brand", Util.encode(Build.BRAND));
		p.put("board", Util.encode(Build.BOARD));
		p.put("serial", Util.encode(Build.SERIAL));
		return p;
    }
	/**
	 * Shared by all instances and replaced by each constructor call; both hold empty strings until
	 * a constructor runs.
	 */
	private static String clientVersion = "";
	private static String systemVersion = "";

}
