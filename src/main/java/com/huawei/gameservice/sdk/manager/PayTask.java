package com.huawei.gameservice.sdk.manager;

import android.os.RemoteException;

import com.huawei.android.hwpay.service.IHuaweiPayService;
import com.huawei.gameservice.sdk.util.LogUtil;

import org.json.JSONObject;

/**
 * Runs one pay on its own thread: waits up to 10 s for the pay service, then hands it the order.
 * No service, or a failed call, ends the pay with no answer.
 */
final class PayTask implements Runnable {
    private final HuaweiPayManager owner;

    PayTask(HuaweiPayManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        IHuaweiPayService service = owner.payService;
        for (int i = 0; service == null && owner.serviceConnected && i < 100; i++) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException e) {
                break;
            }
            service = owner.payService;
        }
        if (service == null) {
            LogUtil.e(HuaweiPayManager.logTag, "the pay service is not connected");
            owner.handler.sendMessage(owner.handler.obtainMessage(1, null));
            return;
        }
        try {
            JSONObject order = new JSONObject(owner.payParams);
            order.put("payType", owner.payType);
            service.pay(order.toString(), owner.serviceCallback);
        } catch (RemoteException e) {
            LogUtil.e(HuaweiPayManager.logTag, "remote pay exception", e);
            owner.handler.sendMessage(owner.handler.obtainMessage(1, null));
        } catch (Exception e) {
            LogUtil.e(HuaweiPayManager.logTag, "pay order exception", e);
            owner.handler.sendMessage(owner.handler.obtainMessage(1, null));
        }
    }
}
