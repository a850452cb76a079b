/*
 * Stand-in for the GameBox game-service AIDL stub: the binder a service returns, and asInterface,
 * which finds the service behind a binder of this process (null for none).
 */
package com.huawei.gamebox.plugin.gameservice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class RemoteGameServiceStub extends Binder implements RemoteGameService {
    private static final String DESCRIPTOR = RemoteGameService.class.getName();

    public RemoteGameServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Null for a remote binder; generated AIDL returns a proxy.
     */
    public static RemoteGameService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof RemoteGameService ? (RemoteGameService) local : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
