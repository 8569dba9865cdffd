/*
 * Base class for the HTTP protocol classes. It holds a client version string, which falls back to
 * a fixed default when null, and one integer result code. It declares three abstract request
 * methods and supplies two helpers that make parameter values URL-friendly. BasicProtocol reads
 * the result code through getResultCode right after each request.
 */
package com.valsaro.base.protocol;

import com.valsaro.base.api.RequestParam;
import com.valsaro.base.api.exception.SohuParseException;
import com.valsaro.base.api.exception.SohuPlayerException;

public abstract class AbstractProtocol {
	public static final String DEFAULT_CLIENT_VERSION = "com.valsaro.player";

	public static final String CLIENT_VERSION_HEADER = "User-Agent";

	protected static final String API_KEY = "api_key";
	protected static final String SYSVER = "sysver";
	protected static final String PLAT = "plat";

	protected static final String SVER = "sver";
	protected static final String POID = "poid";

	protected static final String PARTNER = "partner";

	private final String mClientVersion;
	
	/**
	 * One code per instance, overwritten by every setResultCode call, so it reflects only the most
	 * recent request made through this object.
	 */
	private int resultCode;

	/**
	 * 默认的构造函数, 客户机版本号为空时使用默认值.
	 * 
	 * @param appVer
	 *            版本号, 如果传null就用缺省的
	 */
	public AbstractProtocol(String appVer) {
		// Only null selects the default; an empty string is kept as given.
		if (appVer != null) {
			this.mClientVersion = appVer;
		} else {
			this.mClientVersion = DEFAULT_CLIENT_VERSION;
		}

	}

	/**返回调用请求API的返回码
	 * @return the resultCode
	 */
	public int getResultCode() {
		return resultCode;
	}

	/** 设置调用请求API的返回码
	 * @param resultCode the resultCode to set
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

    public abstract <T> T doHttpRequest(String path,
            RequestParam<T> param) throws SohuParseException,
            SohuPlayerException;
    public abstract String doHttpRequest(String path);
    public abstract int doHttpRequestForResponseCode(String path);

	/**
	 * 获取当前的ClientVersion.
	 * 
	 * @return ClientVersion
	 */
	public String getClientVersion() {
		return mClientVersion;
	}

	/**
	 * value中逗号为非法字符，不能在url中需要被替换成下划线
	 * value中空格为非法字符，不能在url中需要被替换成下划线
	 * 
	 * @param value
	 * @return
	 */
	protected String formatParamUnder(String value) {
		if (value == null) {
			return "";
		} else {
			// replaceAll treats its first argument as a regex, but space and comma are plain
			// characters there, so "a b,c" becomes "a_b_c".
			value = value.replaceAll(" ", "_");
			value = value.replaceAll(",", "_");
			return value;
		}
	}
	
	/**
	 * value中逗号为非法字符，不能在url中需要被替换成-
	 * value中空格为非法字符，不能在url中需要被替换成-
	 * 
	 * @param str
	 * @return
	 */

	protected static String formatParamString(String str) {
		if (str == null) {
			return "";
		} else {
			// Same as formatParamUnder but static and using '-', so "a b,c" becomes "a-b-c"; null
			// gives "" in both.
			str = str.replaceAll(" ", "-");
			str = str.replaceAll(",", "-");
			return str;
		}
	}
}
