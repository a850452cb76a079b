package com.huawei.gameservice.sdk.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.huawei.gameservice.sdk.api.LoginApi;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.PackageUtil;

/**
 * Handles the account query's answer: what=0 the GameBox switched the account, so the game signs
 * in again; what=1 the query failed. Either way the small buoy comes back.
 */
final class AccountHandler extends Handler {
    private final AccountManager owner;

    AccountHandler(AccountManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            LogUtil.i(AccountManager.TAG, "account switched, login again");
            LoginApi.getInstance().login();
        } else if (msg.what == 1) {
            Toast.makeText(owner.context, PackageUtil.getStringId(owner.context, "buoy_get_account_failed"),
                Toast.LENGTH_SHORT).show();
        }
        FloatWindowManager.getInstance().showSmallWindow(owner.context);
    }
}
