/*
 * Receives bind events for the connection that InitTimeoutTask opens. On connect, it turns the
 * binder into a RemoteGameService and stores it on the client. It then starts the remote init with
 * a checkSign request built from the client's stored app id and params, and the outcome comes back
 * through RemoteCallback.onInit. Any failure here gives waiting init listeners code 2 instead.
 */
package com.huawei.gameservice.sdk.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.gamebox.plugin.gameservice.service.RemoteGameServiceStub;
import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * 
 * Remote service connection
 *
 */
final class RemoteServiceConnection implements ServiceConnection {
    
    private RemoteServiceClient owner;
    
    RemoteServiceConnection(RemoteServiceClient owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        
        LogUtil.d(RemoteServiceClient.TAG, "onServiceConnected()...");
        
        owner.remoteService = RemoteGameServiceStub.asInterface(service);
        
        if (owner.remoteService == null) {
            LogUtil.e(RemoteServiceClient.TAG, "create the remoteService failed");
            owner.notifyHandlers(2);
        } else {
            try {
                RequestInfo info =
                        new RequestInfo(owner.requestInfo.getAppId(), owner.requestInfo.getParams());
                info.setMethod("checkSign");
                
                owner.remoteService.init(info, owner.remoteCallback);
            } catch (RemoteException e) {
                // Errors here are logged, and waiting init listeners get code 2.
                LogUtil.e(RemoteServiceClient.TAG, "remote call error:", e);
                owner.notifyHandlers(2);
            } catch (Exception e) {
                LogUtil.e(RemoteServiceClient.TAG, "init AIDL service exception:", e);
                owner.notifyHandlers(2);
            }
        }
    }
    
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        
        LogUtil.d(RemoteServiceClient.TAG, "onServiceDisconnected()...");
        
        // Only the proxy is cleared. connectionState keeps its value, so onResponse still accepts
        // replies while request fails with code 2.
        owner.remoteService = null;
        
    }
}
