/*
 * Stand-in for the GameBox billing callback AIDL interface: the pay result as JSON text.
 */
package com.huawei.android.hwpay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteServiceCallback extends IInterface {
    void onPayResult(String result) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteServiceCallback {
        public Stub() {
            attachInterface(this, IRemoteServiceCallback.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
