/*
 * Manages the binding to the remote game service and routes requests and replies through it. init
 * queues listeners, launches the host app's init activity and posts InitTimeoutTask to bind.
 * RemoteServiceConnection then calls the remote init, and RemoteCallback reports its code back
 * through notifyHandlers, which empties the queue. Once connected, request stores one listener per
 * method name and forwards the call. The package fields are shared with those helper classes and
 * change inside their callbacks.
 */
package com.huawei.gameservice.sdk.service;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.RemoteException;

import com.huawei.gamebox.plugin.gameservice.service.GameServiceCallback;
import com.huawei.gamebox.plugin.gameservice.service.RemoteGameService;
import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;
import com.huawei.gameservice.sdk.api.LoginApi;
import com.huawei.gameservice.sdk.manager.listener.MessageListener;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * RemoteService client
 *
 */
public class RemoteServiceClient {
    
    static final String TAG = RemoteServiceClient.class.getSimpleName();
    
    private static volatile RemoteServiceClient instance;
    
    Context context;
    
    /**
     * Non-null from onServiceConnected until a disconnect, terminate or failed request; init and
     * request test it to decide whether a binding exists.
     */
    RemoteGameService remoteService = null;
    
    // 0: disconnected, 1: connecting, 2: connected
    int connectionState = 0;
    
    GameServiceCallback remoteCallback = new RemoteCallback(this);
    ServiceConnection serviceConnection = new RemoteServiceConnection(this);
    
    /**
     * Keyed by method name, so a second request with the same method replaces the earlier listener
     * and only the latest one receives the response. Synchronized, since responses arrive on binder
     * threads.
     */
    Map<String, MessageListener> pendingHandlers =
            Collections.synchronizedMap(new HashMap<String, MessageListener>());
    
    long requestTime;
    /**
     * Stored by init. Its app id and params seed the checkSign init call, and its method names the
     * statistics for every response.
     */
    RequestInfo requestInfo;
    
    /**
     * Listeners waiting for init. init fills the list and notifyHandlers empties it, so each
     * listener is called at most once per attempt.
     */
    private List<MessageListener> initHandlers = new ArrayList<MessageListener>();
    
    /**
     * 
     * Obtain the RemoteServiceClient instance
     *
     * @return RemoteServiceClient
     */
    public static synchronized RemoteServiceClient getInstance() {
        if (instance == null) {
            instance = new RemoteServiceClient();
        }
        return instance;
    }
    
    /**
     * Calls every waiting init listener with the code, skipping nulls, then clears the list so the
     * next init starts with only its own listeners.
     */
    final synchronized void notifyHandlers(int rtnCode) {
        for (MessageListener initHandler : initHandlers) {
            if (initHandler != null) {
                initHandler.onResult(rtnCode, null);
            }
        }
        
        initHandlers.clear();
    }
    
    /**
     * 
     * Report the result of the sign check
     *
     * @param response String Response of the sign check request
     */
    static void checkSignResponse(String response) {
        try {
            JSONObject r = new JSONObject(response);
            // Both fields must be present, or nothing is reported and LoginApi is not told. The
            // key is session|type|time, e.g. "ab12|1|500". Malformed JSON is only logged.
            if (r.has("type") && r.has("time")) {
                int type = r.getInt("type");
                StatService.getInstance().reportEvent(getInstance().context, "15100606", "01",
                        StatService.getInstance().getSessionId(false) + "|" + type + "|" + r.get("time"));
                LoginApi.getInstance().onCheckSignResult(type);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "hianalytic check sign exception");
        }
    }
    
    /**
     * 
     * Intialize the remote service
     *
     * @param context Context Android application context
     * @param requestInfo RequestInfo
     * @param handler MessageListener Callback handler after init
     */
    public final synchronized void init(Context context, RequestInfo requestInfo,
            MessageListener handler) {
        
        LogUtil.d(TAG, "start to init the service:" + context);
        
        if (context == null) {
            LogUtil.e(TAG, "param context is null");
            return;
        }
        
        if (handler == null) {
            LogUtil.e(TAG, "param handler is null");
            return;
        }        
        
        // An existing binding answers at once with code 0, and the handler is not queued.
        if (remoteService != null) {
            LogUtil.d(TAG, "remote service is binded");
            handler.onResult(0, null);
            return;
        }
        
        initHandlers.add(handler);
        
        // While a bind is in progress, the handler just joins the queue and is answered together
        // with the first caller.
        if (connectionState == 1) {
            LogUtil.d(TAG, "the remote service is binding");
            return;
        }
        
        connectionState = 1;
        this.context = context;
        this.requestInfo = requestInfo;
        
        // Start GameBox to initialize the game service
        try {
            Intent intent = new Intent("com.huawei.gamebox.transferactivity");
            intent.setPackage("com.huawei.gamebox");
            // setAction replaces the action passed to the constructor, so the intent carries only
            // the init action, aimed at the host package.
            intent.setAction("com.huawei.gamebox.ACTION_INIT_GAME_SERVICE");
            this.context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "start transfer activity exception", e);
        }
        
        // Wait 100ms to bind the service
        InitTimeoutTask initTimeoutTask = new InitTimeoutTask(this);
        // new Handler() attaches to the calling thread's Looper, so init must be called from a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(initTimeoutTask, 100L);
    }
    
    /**
     * 
     * Send the request to the remote service
     *
     * @param info RequestInfo Message info
     * @param handler MessageListener Callback handler after request
     */
    public final void request(RequestInfo info, MessageListener handler) {
        
        this.requestTime = System.currentTimeMillis();
        
        // Without a binding, the handler gets code 2 at once and nothing is stored.
        if (remoteService == null) {
            LogUtil.e(TAG, "remote service is not binded");
            handler.onResult(2, null);
            return;
        }
        
        try {
            LogUtil.i(TAG, "request:" + info.getMethod());
            LogUtil.d(TAG, "request info:" + info.toString());
            
            pendingHandlers.put(info.getMethod(), handler);
            remoteService.request(info, remoteCallback);
            
        } catch (RemoteException e) {
            LogUtil.e(TAG, "call remoteService.request exception", e);
            handler.onResult(2, null);
            // Dropping the proxy makes later requests fail fast with code 2. connectionState is
            // left unchanged, so a later init starts a new bind.
            remoteService = null;
        }
        
    }
    
    /**
     * 
     * Obtain the Context
     *
     * @return Context Android application context
     */
    public final Context getContext() {
        return context;
    }
    
    /**
     * 
     *  Terminate the service
     *
     */
    public final void terminate() {
        if (context == null) {
            LogUtil.e(TAG, "mContext is null, terminate failed");
            return;
        }
        
        // Only a connected client unbinds; in states 0 and 1 this returns without touching the
        // binding.
        if (connectionState != 2) {
            LogUtil.e(TAG, "the service is not binded, terminate failed");
            return;
        }
        
        LogUtil.d(TAG, "call unbind service:" + context);
        
        if (this.serviceConnection == null) {
            LogUtil.e(TAG, "serverConnection is null");
        }
        
        context.unbindService(serviceConnection);
        remoteService = null;
        connectionState = 0;
    }
}
