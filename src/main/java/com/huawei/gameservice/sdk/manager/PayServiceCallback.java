package com.huawei.gameservice.sdk.manager;

import com.huawei.android.hwpay.service.IRemoteServiceCallback;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Receives the GameBox's pay answer and hands it to the main thread.
 */
final class PayServiceCallback extends IRemoteServiceCallback.Stub {
    private final HuaweiPayManager owner;

    PayServiceCallback(HuaweiPayManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onPayResult(String result) {
        LogUtil.i(HuaweiPayManager.logTag, "pay result:" + result);
        owner.handler.sendMessage(owner.handler.obtainMessage(1, result));
    }
}
