/*
 * Stand-in for the GameBox game-service request: the game's app id, its params (JSON text) and the
 * method asked for.
 */
package com.huawei.gamebox.plugin.gameservice.service;

public class RequestInfo {
    private String appId;

    private String params;

    private String method;

    public RequestInfo(String appId, String params) {
        this.appId = appId;
        this.params = params;
    }

    public String getAppId() {
        return appId;
    }

    public String getParams() {
        return params;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public String toString() {
        return "RequestInfo[appId=" + appId + ", method=" + method + ", params=" + params + "]";
    }
}
