/*
 * Receives the game service's binder callbacks and updates the owning client's shared state.
 * onInit settles a pending init: on failure it releases the binding first, on success it marks the
 * client connected, and in either case every queued listener gets the code. onOpenView opens a
 * view by task id and reports a statistics event. onResponse is accepted only while connected; it
 * either routes a checkSign result or reports timing and passes the reply to that method's
 * listener.
 */
package com.huawei.gameservice.sdk.service;

import android.os.RemoteException;

import com.huawei.gamebox.plugin.gameservice.service.GameServiceCallbackStub;
import com.huawei.gameservice.sdk.api.LoginApi;
import com.huawei.gameservice.sdk.manager.DownloadProgressManager;
import com.huawei.gameservice.sdk.manager.ViewLauncher;
import com.huawei.gameservice.sdk.manager.listener.MessageListener;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Remote service callback
 *
 */
final class RemoteCallback extends GameServiceCallbackStub {
    
    private RemoteServiceClient owner;
    
    RemoteCallback(RemoteServiceClient owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onInit(int rtnCode) throws RemoteException {
        
        LogUtil.i(RemoteServiceClient.TAG, "onInit:" + rtnCode);
        
        // A failed init unbinds first and stays disconnected; the waiting listeners still receive
        // the failing code.
        if (rtnCode != 0) {
            // terminate unbinds only when connectionState is 2, which InitTimeoutTask sets after a
            // successful bind, and it leaves the state at 0.
            owner.terminate();
        }
        
        owner.notifyHandlers(rtnCode);
        if (rtnCode == 0) {
            owner.connectionState = 2;
        }
    }
    
    @Override
    public final void onOpenView(String arg) throws RemoteException {
        
        new ViewLauncher(owner.context).openViewByTaskId(arg);
        
        LogUtil.i(RemoteServiceClient.TAG, "remote open the view:" + arg);
        
        // The key joins the session id (without time) and the stat params built from arg, with the
        // current time used as both start and end.
        String reqId = StatService.getInstance().getSessionId(false) + "|" + DownloadProgressManager.buildStatParams(arg,
                System.currentTimeMillis(), System.currentTimeMillis(), RemoteServiceClient.getInstance().getContext());
        StatService.getInstance().reportEvent(RemoteServiceClient.getInstance().getContext(), "15070106",
                "01", reqId);
        
        if (arg != null) {
            int idx = arg.indexOf("login|start");
            // indexOf returns -1 when the text is absent, and the check idx > 0 also skips a match
            // at the very start of arg. Only a later "login|start" marks the login cancelled.
            if (idx > 0 && idx < arg.length()) {
                LoginApi.getInstance().markCancelled();
            }
        }
    }
    
    @Override
    public final void onResponse(String method, String arg) throws RemoteException {
        
        LogUtil.i(RemoteServiceClient.TAG, "response:" + method);
        
        LogUtil.d(RemoteServiceClient.TAG, "method:" + method + ", response:" + arg);
        
        if (owner.connectionState != 2) {
            return;
        }
        
        if ((method != null) && method.equals("checkSign")) {
            // Report the sign check result
            owner.checkSignResponse(arg);
        } else {
            try {
                // responseCode stays 0 when arg is empty, is not JSON, or lacks the field.
                int responseCode = 0;
                try {
                    if (!StringUtil.isNull(arg)) {
                        JSONObject r = new JSONObject(arg);
                        if (r.has("responseCode")) {
                            responseCode = r.getInt("responseCode");
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.d(RemoteServiceClient.TAG, "HianalyticService JSONException");
                }
                
                // Built from the method of the RequestInfo stored by init and from requestTime set
                // by the latest request call. The code is then appended, e.g. "|0" when none was
                // parsed.
                String reqId = DownloadProgressManager.buildStatParams(owner.requestInfo.getMethod(), owner.requestTime,
                        System.currentTimeMillis(), RemoteServiceClient.getInstance().getContext());
                reqId += '|' + String.valueOf(responseCode);
                StatService.getInstance().reportEvent(RemoteServiceClient.getInstance().getContext(), "15070106", "01", reqId);
            } catch (NumberFormatException e) {
                LogUtil.e(RemoteServiceClient.TAG, "HianalyticService NumberFormatException:", e);
            }
            try {
                if (!StringUtil.isNull(method)) {
                    // The listener stays in pendingHandlers after use, and an exception it throws
                    // is only logged.
                    MessageListener h = owner.pendingHandlers.get(method);
                    if (h != null) {
                        h.onResult(0, arg);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(RemoteServiceClient.TAG, "handle the response exception", e);
            }
        }
        
    }
    
}
