/*
 * Collects the settings of a key-fetch GET request: API path, main and backup domain, HTTPS flag
 * and port. They are set through chained setters or the full constructor, then turned into a
 * GetRequest whose overridden methods read the builder's fields back. The same three strings form
 * the map key that RequestManager uses to look up the XKLRsp list for this combination.
 */
package com.zalnotix.base.http.request.base.bean;

import android.text.TextUtils;

import com.lordara.base.debug.logger.L;
import com.zalnotix.base.http.RequestManager;
import com.zalnotix.base.http.request.GetRequest;
import com.zalnotix.base.http.request.utils.HttpUtils;
import com.zalnotix.base.http.xkl.XKLRsp;
import com.zalnotix.base.http.xkl.XKLUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Builder 方式 获取v3 钥匙
 */
public class V3KeyApiRequestBuilder {

    private String api; //请求API
    private String secondDomainName;  //备用域名
    private String domainName;  //域名
    private boolean isHttps;    //是否是https，默认为false
    /**
     * A value of 0 or less means the request uses XKLUtils.getXKLPort instead.
     */
    private int port;

    public V3KeyApiRequestBuilder() {

    }

    public V3KeyApiRequestBuilder(String api, String secondDomainName, String domainName, boolean isHttps, int port) {
        this.api  = api;
        this.secondDomainName = secondDomainName;
        this.domainName = domainName;
        this.isHttps = isHttps;
        this.port = port;
    }

    public V3KeyApiRequestBuilder setApi(String api) {
        this.api = api;
        return this;
    }

    public V3KeyApiRequestBuilder setSecondDomainName(String secondDomainName) {
        this.secondDomainName = secondDomainName;
        return this;
    }

    public V3KeyApiRequestBuilder setDomainName(String domainName) {
        this.domainName = domainName;
        return this;
    }

    public V3KeyApiRequestBuilder setHttps(boolean https) {
        this.isHttps = https;
        return this;
    }

    public V3KeyApiRequestBuilder setPort(int port) {
        this.port = port;
        return this;
    }


    /**
     * build一个请求request
     *
     * @return return 一个请求request，域名与备用域名都为空时返回null
     */
    public GetRequest buildReuqest() {
        // A request is refused only when both domains are empty; either one alone is enough to
        // build it.
        if (TextUtils.isEmpty(domainName) && TextUtils.isEmpty( secondDomainName )) {
            L.e(HttpUtils.TAG, "****** The v3 key api is " + api + " , it 's domainName and secondDomainName is null, so can't request ! ******");
            return null;
        }

        // The anonymous request reads the builder's fields on each call rather than copying them,
        // so setter calls made after building still change what it returns.
        return new GetRequest() {
            @Override
            public String getApi() {
                return V3KeyApiRequestBuilder.this.api;
            }

            @Override
            protected String getSecondDomainName() {
                return V3KeyApiRequestBuilder.this.secondDomainName;
            }

            @Override
            protected String getDomainName() {
                return V3KeyApiRequestBuilder.this.domainName;
            }

            @Override
            public boolean isHttps() {
                return V3KeyApiRequestBuilder.this.isHttps;
            }

            @Override
            protected int getPort() {
                // Example: a port of 8443 is used as is, while 0 falls back to the XKL port.
                return V3KeyApiRequestBuilder.this.port > 0 ? V3KeyApiRequestBuilder.this.port : XKLUtils.getXKLPort();
            }

            @Override
            public boolean isCheckHttpsCertificate() {
                // This request always asks for the HTTPS certificate to be checked, whatever
                // isHttps says.
                return true;
            }

            @Override
            public int reqType() {
                return 3;
            }
        };
    }



    /**
     * The lookup uses getMapKey, which as a side effect also rewrites this builder's null fields
     * to empty strings.
     */
    public final CopyOnWriteArrayList<XKLRsp> getKeyList() {
        return RequestManager.getInstance().getV3KeyList(getMapKey());
    }


    public final String getMapKey() {
        // Null or empty fields are replaced with "" on the builder itself, not just in a local
        // copy. buildReuqest treats "" the same as null, so its check is unchanged.
        api = TextUtils.isEmpty(api) ? "" : api;
        domainName = TextUtils.isEmpty(domainName) ? "" : domainName;
        secondDomainName = TextUtils.isEmpty(secondDomainName) ? "" : secondDomainName;
        // Example: backup "d2", main "d1" and api "k" give "d2***d1***k". With only api "k" set,
        // the key is "******k".
        return secondDomainName + "***" + domainName + "***" + api;
    }


}
