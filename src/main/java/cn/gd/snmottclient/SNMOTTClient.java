/*
 * Public entry point of the SDK: a lazily created singleton that keeps the host Application in a
 * static field, starts verification and config loading through init, and passes business requests
 * to the manager singleton. init must run first, because requestBiz fails with an error callback
 * until verification has marked the SDK as verified.
 */
package cn.gd.snmottclient;

import android.app.Application;

import cn.gd.snmottclient.http.ResultListener;
import cn.gd.snmottclient.log.Logger2;

/**
 * Ott SDK客户端
 */
public class SNMOTTClient {

    private static Application application;

    /**
     * The constructor is private, so a second construction can only come through reflection, and
     * it throws once the singleton exists.
     */
    private SNMOTTClient() {
        if (instance != null) {
            throw new RuntimeException("dont construct more SNMOTTClient!");
        }
    }

    private static volatile SNMOTTClient instance;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static SNMOTTClient getInstance() {
        // Double-checked locking on the volatile field: the outer check skips the lock after
        // creation, and the inner check stops two racing threads from each building an instance.
        if (instance == null) {
            synchronized (SNMOTTClient.class) {
                if (instance == null) {
                    instance = new SNMOTTClient();
                }
            }
        }
        return instance;
    }

    /**
     * Sets application.
     *
     * @param application the application
     */
    public static void setApplication(Application application) {
        // A null argument is ignored with a warning and any earlier Application is kept; any other
        // value ends up stored, either as the first one or replacing a different one.
        if (application == null) {
            Logger2.warn("SNMOTTClient_V2.0.14", "SNMSDK init application is null.");
            return;
        }
        if (SNMOTTClient.application == null) {
            SNMOTTClient.application = application;
        }
        if (SNMOTTClient.application.equals(application)) {
            return;
        }
        SNMOTTClient.application = application;
    }

    /**
     * Gets application.
     *
     * @return the application
     */
    public Application getApplication() {
        return application;
    }

    public void init(Application application, String initParam, ResultListener resultListener) {
        Logger2.debug("SNMOTTClient_V2.0.14", "#init sdk info: versionName = 2.0.14 ##### versionCode = 2024082101");
        getInstance();
        setApplication(application);
        SNMOTTClientConfig.getInstance();
        // The listener receives the outcome of the verify and config chain that this call starts.
        SNMOTTClientConfig.initConfig(initParam, resultListener);
    }

    public void requestBiz(String bizType, String params, ResultListener resultListener) {
        SNMOTTClientManager.getInstance().requestBizType(bizType, params, resultListener);
    }
}
