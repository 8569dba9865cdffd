/*
 * Sends HTTP and HTTPS requests through HttpURLConnection and returns either the status code or
 * the response body as text. Every request method gets its connection from getHttpURLConnection,
 * which chooses plain or TLS setup from the URL prefix and adds a fixed set of identifying
 * headers. The calling method then sets the request method, timeouts and body type itself. The
 * AbstractProtocol argument supplies the User-Agent value and, in executeGet and on an empty POST
 * URL, receives a result code. Bodies are read fully into memory, and each method disconnects in a
 * finally block.
 */
package com.valsaro.base.utils;

import android.text.TextUtils;

import com.valsaro.base.log.SdkLogger;
import com.valsaro.base.protocol.AbstractProtocol;
import com.valsaro.base.protocol.MyX509TrustManager;
import com.valsaro.base.protocol.SafeHostnameVerifier;
import com.valsaro.partner.DeviceConstant;
import com.valsaro.partner.SettingConstants;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class HttpUtil {

	private final static String TAG = "HttpUtil";
	/**
	 * Both timeouts are in milliseconds (10 seconds) and are used only by the GET methods; the
	 * POST methods hard-code 5000 instead.
	 */
	public static final int CONNECTION_TIMEOUT = 10 * 1000;
	public static final int READ_TIMEOUT = 10 * 1000;

	/**
	 * 执行get请求 返回http 状态码
	 * 
	 * @param protocol
	 * @param uri
	 * @return http状态码，出错时返回-1
	 */
	public static int executeForResponseCode(AbstractProtocol protocol, String uri) {
		SdkLogger.d("executeForResponseCode(), uri=" + uri);
		// An empty or null URI returns -1 without touching protocol, unlike the other request
		// methods.
		if (TextUtils.isEmpty(uri)) {
			SdkLogger.w("doGet(), but uri is null");
			return -1;
		}
		long start = System.currentTimeMillis();
		HttpURLConnection connection = null;
		// Stays -1 when getHttpURLConnection returns null (blank path or a scheme other than
		// http/https) or when an exception is thrown before the status is read.
		int resultCode = -1;
		try {
			connection = getHttpURLConnection(uri);
			if (connection != null) {
				// get方式
				connection.setRequestMethod("GET");
				connection.setConnectTimeout(CONNECTION_TIMEOUT);
				connection.setReadTimeout(READ_TIMEOUT);
				connection.setUseCaches(false);
				connection.setInstanceFollowRedirects(true);
				connection.setRequestProperty("Charset", "UTF-8");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setRequestProperty("User-Agent", protocol.getClientVersion());
				connection.connect();
				// The body is never read here; only the status line is needed.
				resultCode = connection.getResponseCode();
				SdkLogger.d("get response url ? " + uri);
				SdkLogger.d("responseCode=" + resultCode);
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so the caller sees -1 rather than an error.
			SdkLogger.e(e.toString());
		} finally {
			if (connection != null) {
				try {
					// Disconnecting in finally releases the connection on both the success and the
					// exception paths.
					connection.disconnect();
				} catch (Exception e) {
					SdkLogger.e(e.toString());
				}
			}
		}

		return resultCode;
	}

	/**
	 * 执行get请求 返回响应的字符串内容
	 * 
	 * @param protocol
	 * @param uri
	 * @return 返回响应的文本，uri为空或无法建立连接时返回null,protocol里会有处理结果码
	 */
	public static String executeGet(AbstractProtocol protocol, String uri) {
		SdkLogger.d("executeGet(), uri=" + uri);
		if (TextUtils.isEmpty(uri)) {
			SdkLogger.w("executeGet(), but uri is null");
			protocol.setResultCode(-1);
			return null;
		}
		long startTime = System.currentTimeMillis();
		HttpURLConnection connection = null;
		// Starts as "" so that a non-200 reply or a swallowed exception returns "". Null is
		// returned only for an empty URI or when no connection could be created.
		String textResult = "";
		try {
			connection = getHttpURLConnection(uri);
			if (connection != null) {
				// get方式
				connection.setRequestMethod("GET");
				connection.setConnectTimeout(CONNECTION_TIMEOUT);
				connection.setReadTimeout(READ_TIMEOUT);
				connection.setUseCaches(false);
				connection.setInstanceFollowRedirects(true);
				connection.setRequestProperty("Charset", "UTF-8");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				connection.setRequestProperty("User-Agent", protocol.getClientVersion());
				connection.connect();
				int resultCode = connection.getResponseCode();
				// The status is stored on protocol before the body is read, so callers can tell a
				// non-200 reply (body "") from a success.
				protocol.setResultCode(resultCode);
				if (resultCode == HttpURLConnection.HTTP_OK) {
					try {
						textResult = readStream(connection.getInputStream());
					} catch (IOException e) {
						// A failed body read overwrites the stored status with -1 and rethrows to
						// the outer catch, which logs it. textResult stays "" in that case.
						protocol.setResultCode(-1);
						throw e;
					}
					SdkLogger.d("time consume ? " + (System.currentTimeMillis() - startTime) + " | url ? " + uri);
				}
				SdkLogger.d("get response url ? " + uri);
				SdkLogger.d("responseCode=" + resultCode);
				SdkLogger.d("result ? " + textResult);
			} else {
				textResult = null;
			}
		} catch (Exception e) {
			SdkLogger.e(e.toString());
		} finally {
			if (connection != null) {
				try {
					connection.disconnect();
				} catch (Exception e) {
					SdkLogger.e(e.toString());
				}
			}
		}

		return textResult;
	}

	/**
	 * 执行post Json请求 返回响应的字符串内容
	 * 
	 * @param protocol
	 * @param param
	 *            Json字符串
	 * @return 返回响应的文本，uri为空或无法建立连接时返回null
	 */
	public static String doPostJson(AbstractProtocol protocol, String urlString, String param) {
		// Return values follow executeGet: "" for a non-200 reply or exception, null for an empty
		// URL or unsupported scheme. Unlike executeGet, protocol's result code is not set once a
		// connection exists.
		SdkLogger.d("doPost(), uri=" + urlString + ", param=" + param);
		if (TextUtils.isEmpty(urlString)) {
			SdkLogger.w("doPost(), but uri is null");
			protocol.setResultCode(-1);
			return null;
		}
		HttpURLConnection conn = null;
		String result = "";
		try {
			// getBytes uses the platform default charset. A null param throws here, is logged by
			// the outer catch, and the method returns "".
			byte[] mydata = param.getBytes();

			conn = getHttpURLConnection(urlString);
			if (conn != null) {
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.setDoOutput(true); // 使用 URL 连接进行输出
				conn.setDoInput(true); // 使用 URL 连接进行输入
				conn.setUseCaches(false); // 忽略缓存
				conn.setRequestMethod("POST"); // 设置URL请求方法
				conn.setInstanceFollowRedirects(true);
				// 设置请求体类型是json
				String contentType = "application/json";
				conn.setRequestProperty("Content-Type", contentType);
				conn.setRequestProperty("User-Agent", protocol.getClientVersion());

				conn.connect();
				// 获取URLConnection对象对应的输出流
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				// The body is written and the stream closed before getResponseCode, which
				// completes the request and waits for the reply.
				dos.write(mydata);
				dos.flush();
				dos.close();
				// 判断请求是否成功
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					// streamToString swallows read errors and returns "", so a failed read looks
					// the same as an empty 200 body.
					result = streamToString(conn.getInputStream());
					SdkLogger.d("Post方式请求成功，result--->" + result);
				} else {
					SdkLogger.d("Post方式请求失败");
				}
				conn.disconnect();// 关闭连接
			} else {
				result = null;
			}
		} catch (Exception e) {
			SdkLogger.e(e.toString());
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
					SdkLogger.e(e.toString());
				}
			}
		}
		return result;
	}

	/**
	 * 执行post表单请求 返回响应的字符串内容
	 * 
	 * @param protocol
	 * @param param
	 *            表单字符串,字段间用 & 分隔
	 * @return 返回响应的文本，uri为空或无法建立连接时返回null
	 */
	public static String doPostForm(AbstractProtocol protocol, String urlString, String param) {
		// Same flow and return rules as doPostJson; only the Content-Type differs.
		SdkLogger.d("doPost(), uri=" + urlString + ", param=" + param);
		if (TextUtils.isEmpty(urlString)) {
			SdkLogger.w("doPost(), but uri is null");
			protocol.setResultCode(-1);
			return null;
		}
		HttpURLConnection conn = null;
		String result = "";
		try {
			byte[] mydata = param.getBytes();

			conn = getHttpURLConnection(urlString);
			if (conn != null) {
				conn.setConnectTimeout(5000);
				conn.setReadTimeout(5000);
				conn.setDoOutput(true); // 使用 URL 连接进行输出
				conn.setDoInput(true); // 使用 URL 连接进行输入
				conn.setUseCaches(false); // 忽略缓存
				conn.setRequestMethod("POST"); // 设置URL请求方法
				conn.setInstanceFollowRedirects(true);
				// 设置请求体类型是urlencoded
				String contentType = "application/x-www-form-urlencoded";
				// The caller must pass param already encoded as key=value pairs joined by &,
				// because it is sent as raw bytes.
				conn.setRequestProperty("Content-Type", contentType);
				conn.setRequestProperty("User-Agent", protocol.getClientVersion());

				conn.connect();
				// 获取URLConnection对象对应的输出流
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				dos.write(mydata);
				dos.flush();
				dos.close();
				// 判断请求是否成功
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {
					result = streamToString(conn.getInputStream());
					SdkLogger.d("Post方式请求成功，result--->" + result);
				} else {
					SdkLogger.d("Post方式请求失败");
				}
				conn.disconnect();// 关闭连接
			} else {
				result = null;
			}
		} catch (Exception e) {
			SdkLogger.e(e.toString());
		} finally {
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
					SdkLogger.e(e.toString());
				}
			}
		}
		return result;
	}

	/**
	 * Each IOException, other Exception or Error from readStream is logged here and turned into
	 * "", so nothing propagates to the caller.
	 */
	public static String streamToString(InputStream is) {
		try {
			return readStream(is);
		} catch (Exception ex) {
			SdkLogger.e(ex.toString());
		} catch (Error e) {
			SdkLogger.e(e.toString());
		}
		return "";
	}

	/**
	 * Reads in 1024-byte chunks into memory until read returns -1. The stream is closed in finally
	 * even if a read fails, and an IOException still reaches the caller.
	 */
	private static String readStream(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int i;
			while ((i = is.read(buffer)) != -1) {
				baos.write(buffer, 0, i);
			}
			// Decoding only after all bytes are collected keeps a multibyte character from being
			// split across chunk boundaries.
			return new String(baos.toByteArray());
		} finally {
			is.close();
		}
	}

	/**
	 * 根据url返回不同的连接
	 * 
	 * @param path
	 * @return 连接，path为空、不是http/https地址或创建失败时返回null
	 */
	public static HttpURLConnection getHttpURLConnection(String path) {

		SdkLogger.d("getHttpURLConnection path ? " + path);
		// A blank path returns null before any URL is parsed.
		if (StringUtil.isBlank(path))
			return null;

		HttpURLConnection conn = null;
		try {
			if (path.startsWith("http://")) {
				SdkLogger.d("getHttpURLConnection if ");
				URL url = new URL(path);
				conn = (HttpURLConnection) url.openConnection();
			} else if (path.startsWith("https://")) {
				SdkLogger.d("getHttpURLConnection else if ");
				URL url = new URL(path);
				conn = (HttpsURLConnection) url.openConnection();
				// A new TLS context is built for each connection, with MyX509TrustManager as its
				// only trust manager. That factory and SafeHostnameVerifier are set on this
				// connection instance only.
				SSLContext sc = SSLContext.getInstance("TLS");
				sc.init(null, new TrustManager[] { new MyX509TrustManager(null) }, new SecureRandom());
				SSLSocketFactory ssf = sc.getSocketFactory();
				((HttpsURLConnection) conn).setHostnameVerifier(new SafeHostnameVerifier());
				((HttpsURLConnection) conn).setSSLSocketFactory(ssf);
			}
		} catch (MalformedURLException e) {
			// Failures are printed rather than sent to SdkLogger. If TLS setup throws after
			// openConnection, conn is already assigned and is returned with the default socket
			// factory and verifier.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		}

		// Every returned connection carries these headers, read from the SettingConstants and
		// DeviceConstant singletons at call time. The request methods add their own headers
		// afterwards.
		if (conn != null) {
			conn.setRequestProperty("app_id", "YOUR_APP_ID");
			conn.setRequestProperty("partnerNo", SettingConstants.getInstance().getPartnerNo());
			conn.setRequestProperty("plat", SettingConstants.getInstance().getPlatform());
			conn.setRequestProperty("gid", DeviceConstant.getInstance().getGID());
			SdkLogger.d("request header|GID|:"+DeviceConstant.getInstance().getGID());
			conn.setRequestProperty("api_key", "YOUR_API_KEY");
			conn.setRequestProperty("company", "snm");
			conn.setRequestProperty("sver", SettingConstants.getInstance().getSver());
		}
		return conn;
	}

}
