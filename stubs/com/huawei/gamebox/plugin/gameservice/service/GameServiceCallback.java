/*
 * Stand-in for the GameBox game-service callback AIDL interface: how the GameBox answers the game.
 */
package com.huawei.gamebox.plugin.gameservice.service;

import android.os.IInterface;
import android.os.RemoteException;

public interface GameServiceCallback extends IInterface {
    void onInit(int rtnCode) throws RemoteException;

    void onOpenView(String arg) throws RemoteException;

    void onResponse(String method, String arg) throws RemoteException;
}
