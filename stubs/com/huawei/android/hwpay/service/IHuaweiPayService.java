/*
 * Stand-in for the GameBox billing AIDL interface: pay takes the order as JSON text and answers
 * through the callback.
 */
package com.huawei.android.hwpay.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHuaweiPayService extends IInterface {
    void pay(String payInfo, IRemoteServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IHuaweiPayService {
        public Stub() {
            attachInterface(this, IHuaweiPayService.class.getName());
        }

        /**
         * Null for a remote binder, where generated AIDL returns a proxy.
         */
        public static IHuaweiPayService asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(IHuaweiPayService.class.getName());
            return local instanceof IHuaweiPayService ? (IHuaweiPayService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
