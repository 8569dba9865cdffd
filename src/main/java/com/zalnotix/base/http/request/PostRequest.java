/*
 * Base for POST requests: the body is the object given to setPostObject, encoded by a scheme
 * picked from the request type. It is sent over plain http with port 0 and no certificate check.
 */
package com.zalnotix.base.http.request;

import com.zalnotix.base.http.cipher.HttpCer;
import com.zalnotix.base.http.request.utils.HttpUtils;

public abstract class PostRequest extends BaseRequest {

    @Override
    public byte[] postContent() {
        return encryptContent(getPostObject());
    }

    /**
     * A null post object yields an empty array. The type comes from reqUrl, so before the URL is
     * built it reads 0 and takes the plain branch.
     */
    private byte[] encryptContent(Object postBody) {
        byte[] content = new byte[]{};
        try {
            if (postBody != null) {

                // Type 1 uses the V2 encoding, 2 and 3 share V3, and 0 or any other value is
                // encoded plain.
                switch (getReqType()) {
                    case 1:
                        content = HttpCer.encryptContentV2(postBody);
                        break;
                    case 2:
                    case 3:
                        content = HttpCer.encryptContentV3(postBody);
                        break;
                    default:
                        content = HttpCer.encryptContentPlain(postBody);
                        break;
                }
            }
        } catch (Exception e) {
            // Any encoding failure surfaces as an unchecked exception that keeps the original as
            // its cause.
            throw new IllegalStateException("Failed to encrypt post content", e);
        }
        return content;
    }

    @Override
    protected int getPort() {
        return 0;
    }

    @Override
    public boolean isCheckHttpsCertificate() {
        return false;
    }

    @Override
    protected boolean isFixed() {
        return false;
    }

    @Override
    public boolean isHttps() {
        return false;
    }

    @Override
    public int method() {
        return HttpUtils.POST;
    }
}
