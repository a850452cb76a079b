package com.huawei.gameservice.sdk.manager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.android.hwpay.service.IHuaweiPayService;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Connection to the GameBox pay service.
 */
final class PayServiceConnection implements ServiceConnection {
    private final HuaweiPayManager owner;

    PayServiceConnection(HuaweiPayManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        owner.payService = IHuaweiPayService.Stub.asInterface(service);
        LogUtil.i(HuaweiPayManager.logTag, "pay service connected:" + owner.payService);
        if (owner.payService == null) {
            HuaweiPayManager.resetServiceConnected(owner);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        owner.payService = null;
        HuaweiPayManager.resetServiceConnected(owner);
    }
}
