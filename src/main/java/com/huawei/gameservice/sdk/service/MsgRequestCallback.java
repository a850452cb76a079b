/*
 * Listener for message requests. It only logs the result code and data under ActivityTracker's
 * tag, and does nothing else with them.
 */
package com.huawei.gameservice.sdk.service;

import com.huawei.gameservice.sdk.manager.listener.MessageListener;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Logs the GameBox's answer to a message request.
 */
final class MsgRequestCallback implements MessageListener {
    MsgRequestCallback() {
    }

    @Override
    public final void onResult(int result, String message) {
        LogUtil.d(ActivityTracker.TAG, "request msg result:" + result + ", data:" + message);
    }
}
