/*
 * Posted by RemoteServiceClient.init with a 100 ms delay to bind the remote game service through
 * the client's shared connection. A failed bindService resets connectionState to 0 and gives
 * waiting init listeners code 2. A successful bind sets state 2, and the init result then arrives
 * through RemoteServiceConnection and RemoteCallback.
 */
package com.huawei.gameservice.sdk.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.gameservice.sdk.util.LogUtil;

final class InitTimeoutTask implements Runnable {
    private RemoteServiceClient owner;
    
    InitTimeoutTask(RemoteServiceClient owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        synchronized (RemoteServiceClient.class) {
            LogUtil.d(RemoteServiceClient.TAG, "start to bind service");
            Intent intent = new Intent("com.huawei.gamebox.GAME_SERVICE");
            intent.setPackage("com.huawei.gamebox");
            boolean rtnFlag = owner.context.bindService(intent, owner.serviceConnection, Context.BIND_AUTO_CREATE);
            
            LogUtil.d(RemoteServiceClient.TAG, "bind service result:" + rtnFlag);
            LogUtil.d(RemoteServiceClient.TAG, "bind service context:" + owner.context);
            if (rtnFlag == false) {
                owner.connectionState = 0;
                owner.notifyHandlers(2);
            } else {
                owner.connectionState = 2;
            }
        }
    }
}
