package com.huawei.gameservice.sdk.manager.listener;

/**
 * Receives a request's result code (0 answered, 2 not answered) and its data.
 */
public interface MessageListener {
    void onResult(int result, String message);
}
