package com.huawei.gameservice.sdk.manager.listener;

/**
 * Receives the end of a step that can succeed or fail.
 */
public interface ResultListener {
    void onSuccess(int code, String message);

    void onFailure(int code, String message);
}
