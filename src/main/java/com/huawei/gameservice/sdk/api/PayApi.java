/*
 * Starts a payment in two steps. pay asks TaskExecutor to prepare, with this object as the
 * listener, and reports a stat event tagged with the request id. onResult then either passes the
 * stored activity, params and handler to the pay manager when preparation returned 0, or sends the
 * handler a PayResult with the failure code and an empty map. setParams must come before pay,
 * because pay reads payParams.
 */
package com.huawei.gameservice.sdk.api;

import android.app.Activity;

import com.huawei.gameservice.sdk.manager.HuaweiPayManager;
import com.huawei.gameservice.sdk.manager.TaskExecutor;
import com.huawei.gameservice.sdk.manager.listener.MessageListener;
import com.huawei.gameservice.sdk.service.StatService;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * the pay api
 */
public class PayApi implements MessageListener {

    private static final String TAG = PayApi.class.getSimpleName();

    private static PayApi instance = null;

    private Activity activity = null;

    private GameEventHandler handler = null;

    private Map<String, Object> payParams = null;

    public static synchronized PayApi getInstance() {
        if (instance == null) {
            instance = new PayApi();
        }
        return instance;
    }

    public final void setParams(Activity activity, GameEventHandler handler, Map<String, Object> payParams) {
        this.activity = activity;
        this.handler = handler;
        this.payParams = payParams;
    }

    @Override
    public final void onResult(int result, String data) {
        LogUtil.d(TAG, "pay result:" + result + ", data:" + data);
        if (result == 0) {
            // Only code 0 continues to the actual payment; every other code ends the flow here.
            HuaweiPayManager.getInstance().pay(activity, payParams, handler);
        } else {
            PayResult payResult = new PayResult(result, new HashMap<String, Object>());
            handler.onResult(payResult);
        }
    }

    public final void pay() {
        LogUtil.d(TAG, "PayApi start.");

        TaskExecutor.getInstance().preparePay(this, activity);
        String requestID = "";
        // The request id is used only when it is a String. A missing key or another type leaves it
        // as "".
        if (payParams.get("requestId") instanceof String) {
            requestID = (String) payParams.get("requestId");
        }

        StatService.getInstance().reportEvent(activity, "15110106", "01", requestID);
    }
}
