package com.huawei.gameservice.sdk.manager;

import com.huawei.gameservice.sdk.manager.listener.MessageListener;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;
import com.huawei.gameservice.sdk.view.dialog.ProgressDialog2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Closes the progress dialog when the account query answers, and hands the outcome to the
 * manager's handler: 0 for rtnCode 0, else 1.
 */
final class LoadingCallback implements MessageListener {
    private final AccountManager owner;

    private final ProgressDialog2 dialog;

    LoadingCallback(AccountManager owner, ProgressDialog2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(int result, String message) {
        dialog.dismiss();
        int what = 1;
        if (result == 0 && !StringUtil.isNull(message)) {
            try {
                what = new JSONObject(message).optInt("rtnCode", -1) == 0 ? 0 : 1;
            } catch (JSONException e) {
                LogUtil.e(AccountManager.TAG, "query account resp exception", e);
            }
        }
        owner.handler.sendEmptyMessage(what);
    }
}
