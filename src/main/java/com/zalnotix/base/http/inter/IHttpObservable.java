/*
 * Registers, unregisters and notifies request observers; unregistering takes no argument.
 */
package com.zalnotix.base.http.inter;

public interface IHttpObservable {

    void registerObserver(IHttpObserver observer);

    void unRegisterObserver();

    void notifyObserver();
}
