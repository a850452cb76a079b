/*
 * Stand-in for the GameBox app's game-service AIDL interface (the GameBox is another program on
 * the device): init checks the game's sign, request answers one method.
 */
package com.huawei.gamebox.plugin.gameservice.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteGameService extends IInterface {
    void init(RequestInfo info, GameServiceCallback callback) throws RemoteException;

    void request(RequestInfo info, GameServiceCallback callback) throws RemoteException;
}
