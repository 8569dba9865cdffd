/*
 * Collects what one HTTP request needs: the parser for its response, the method, the base URL, a
 * cache flag, and two concurrent maps of string and stream parameters. Setters return this so
 * calls can be chained, and the put overloads skip null keys or values. String parameters are
 * turned into a UTF-8 URL-encoded query string on demand.
 */
package com.valsaro.base.api;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import com.valsaro.base.parser.Parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Request的调用上下文
 */
public class RequestParam<T> {
	public Parser<T> parser;
	protected ConcurrentHashMap<String, String> urlParams;
    protected ConcurrentHashMap<String, FileWrapper> fileParams;

	public boolean needSaveCache = true;
	public HttpMethod method = HttpMethod.GET;
	public String baseURL = "";

	public enum HttpMethod {
		GET, POST_JSON, POST_FORM
	}

	private static class FileWrapper {
		public InputStream inputStream;
		public String fileName;
		public String contentType;

		public FileWrapper(InputStream inputStream, String fileName,
				String contentType) {
			this.inputStream = inputStream;
			this.fileName = fileName;
			this.contentType = contentType;
		}

		public String getFileName() {
			// Falls back to "nofilename" when no name was given, as happens with the
			// InputStream-only put overloads.
			return fileName != null ? fileName : "nofilename";
		}
	}

	/**
	 * parser must not be null
	 */
	public RequestParam(Parser<T> parser, boolean needSaveCache) {
        if (parser == null) {
            throw new IllegalArgumentException("parser should not be null");
        }
	    this.parser = parser;
		this.needSaveCache = needSaveCache;
		urlParams = new ConcurrentHashMap<String, String>();
		fileParams = new ConcurrentHashMap<String, FileWrapper>();

	}

    public RequestParam(Parser<T> parser) {
        this(parser, true);
    }

	/**
	 * The response argument is not consulted; the result is just the flag given at construction.
	 */
	public boolean canSaveCache(T response) {
		return this.needSaveCache;
	}

	public RequestParam<T> setURL(String url) {
		this.baseURL = url;
		return this;
	}

	public RequestParam<T> setHttpMethod(HttpMethod method) {
		this.method = method;
		return this;
	}

    public ConcurrentHashMap<String, String> getUrlParams() {
        return urlParams;
    }

    public ConcurrentHashMap<String, RequestParam.FileWrapper> getFileParams() {
        return fileParams;
    }


    public void put(String key, String value) {
        if (key != null && value != null) {
            // A repeated key replaces the earlier value.
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        // Opens the file immediately, so a missing file throws here; the open stream is stored in
        // fileParams and is not closed by this class.
        put(key, new FileInputStream(file), file.getName());
    }

    public void put(String key, InputStream stream) {
        put(key, stream, null);
    }

    public void put(String key, InputStream stream, String name) {
        put(key, stream, name, null);
    }

    public void put(String key, InputStream stream, String fileName,
                    String contentType) {
        if (key != null && stream != null) {
            fileParams.put(key, new FileWrapper(stream, fileName, contentType));
        }
    }

	private List<BasicNameValuePair> getParamsList() {
		List<BasicNameValuePair> lparams = new LinkedList<BasicNameValuePair>();
		// ConcurrentHashMap iteration order is unspecified, so the parameter order in the query
		// string need not match insertion order.
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			lparams.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return lparams;
	}

	public String getParamString() {
		// Form-style encoding joins pairs with & and =; for example a value "a b" under key q
		// becomes q=a+b.
		return URLEncodedUtils.format(getParamsList(), "UTF-8");
	}

	public String getUrlWithParamString() {
		return baseURL + "?" + getParamString();
	}

}
