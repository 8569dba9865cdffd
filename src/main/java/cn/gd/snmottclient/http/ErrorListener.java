/*
 * Callback that reports a failure as an integer code and a message.
 */
package cn.gd.snmottclient.http;

public interface ErrorListener {
    void onError(int code, String msg);
}
