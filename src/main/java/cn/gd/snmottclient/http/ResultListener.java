/*
 * Callback with one success path and one failure path, each receiving a result string.
 */
package cn.gd.snmottclient.http;

public interface ResultListener {
    void onSuccess(String result);

    void onFail(String result);
}
