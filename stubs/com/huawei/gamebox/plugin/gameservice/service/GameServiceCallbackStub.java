/*
 * Stand-in for the GameBox game-service callback AIDL stub, the binder the game's callback is.
 */
package com.huawei.gamebox.plugin.gameservice.service;

import android.os.Binder;
import android.os.IBinder;

public abstract class GameServiceCallbackStub extends Binder implements GameServiceCallback {
    public GameServiceCallbackStub() {
        attachInterface(this, GameServiceCallback.class.getName());
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
