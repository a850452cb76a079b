package com.huawei.gameservice.sdk.manager;

import com.huawei.gameservice.sdk.manager.listener.MessageListener;

/**
 * A request listener that handles the GameBox's answer in onResponse.
 */
public abstract class ResponseCallback implements MessageListener {
    @Override
    public final void onResult(int result, String message) {
        onResponse(result, message);
    }

    public abstract void onResponse(int resultCode, String response);
}
