/*
 * Holds the outcome of one HTTP request, which is an untyped result object, the status code and
 * any exception, and lets it be passed across Android components as a Parcelable. The parcel
 * constructor rebuilds the object by reading the fields in the same order writeToParcel writes
 * them: result, status code, exception. CREATOR connects that constructor to Parcel unmarshalling.
 */
package com.zalnotix.base.http.request.result;

import android.os.Parcel;
import android.os.Parcelable;

import com.lordara.base.bean.HttpStatusCode;

/**
 * http请求结果的简单实现模型(用于通用Http请求结果)
 */

public class SimpleHttpResponse implements Parcelable {

    private Object result;

    private int statusCode;

    private Exception mException;


    public SimpleHttpResponse(Object result, int statusCode, Exception mException) {
        this.result = result;
        this.statusCode = statusCode;
        this.mException = mException;
    }

    /**
     * Only the exact SC_OK code counts as success. Every other code gives false here, including
     * SC_NO_CONTENT, which has its own check below.
     */
    public boolean isResultSuccess() {
        return statusCode == HttpStatusCode.SC_OK;
    }

    public boolean isStatusCode204(){
        return statusCode == HttpStatusCode.SC_NO_CONTENT;
    }

    public Object getResult() {
        return result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Exception getException() {
        return mException;
    }

    @Override
    public String toString() {
        return "SimpleHttpResponse{" +
                "result=" + result +
                ", statusCode=" + statusCode +
                ", mException=" + mException +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue handles only types Parcel knows, such as primitives, strings, Parcelables and
        // Serializables. A result of any other type makes this call throw.
        dest.writeValue(this.result);
        dest.writeInt(this.statusCode);
        dest.writeSerializable(this.mException);
    }

    /**
     * The reads must follow the write order of writeToParcel exactly. Reading in another order
     * would take bytes of the result as the status code.
     */
    protected SimpleHttpResponse(Parcel in) {
        this.result = in.readValue(SimpleHttpResponse.class.getClassLoader());
        this.statusCode = in.readInt();
        this.mException = (Exception) in.readSerializable();
    }

    public static final Parcelable.Creator<SimpleHttpResponse> CREATOR = new Parcelable.Creator<SimpleHttpResponse>() {
        @Override
        public SimpleHttpResponse createFromParcel(Parcel source) {
            return new SimpleHttpResponse(source);
        }

        @Override
        public SimpleHttpResponse[] newArray(int size) {
            return new SimpleHttpResponse[size];
        }
    };
}
