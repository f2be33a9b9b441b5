/*
 * Stand-in for AppsFlyer's AppsFlyerRequestListener, not the real SDK: the result of a request
 * such as start.
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, String reason);
}
