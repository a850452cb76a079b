package com.huawei.gameservice.sdk.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.gameservice.sdk.api.PayResult;

import java.util.HashMap;

/**
 * Pay results on the main thread: what=1 carries the GameBox's answer (null: no answer), what=4
 * means the pay params were invalid.
 */
final class PayHandler extends Handler {
    private final HuaweiPayManager owner;

    PayHandler(HuaweiPayManager owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            HuaweiPayManager.deliverPayResult(owner, (String) msg.obj);
        } else if (msg.what == 4 && owner.payCallback != null) {
            owner.payCallback.onResult(new PayResult(4, new HashMap<String, String>()));
        }
    }
}
