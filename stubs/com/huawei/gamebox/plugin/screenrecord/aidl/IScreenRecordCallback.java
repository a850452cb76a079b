/*
 * Stand-in for the GameBox screen recorder callback AIDL interface: onError reports the init
 * result (0 for ready), onComplete asks the game to grant the screen capture.
 */
package com.huawei.gamebox.plugin.screenrecord.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IScreenRecordCallback extends IInterface {
    void onError(int code, String message) throws RemoteException;

    void onComplete() throws RemoteException;

    abstract class Stub extends Binder implements IScreenRecordCallback {
        public Stub() {
            attachInterface(this, IScreenRecordCallback.class.getName());
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
