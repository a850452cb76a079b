/*
 * Stand-in for the GameBox screen recorder AIDL interface. The int answers are 0 for done, else an
 * error code that getErrorMsg explains.
 */
package com.huawei.gamebox.plugin.screenrecord.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IScreenRecordService extends IInterface {
    void init(boolean showFloat, IScreenRecordCallback callback) throws RemoteException;

    int startVideo(int definition, String packageName) throws RemoteException;

    int stopVideo() throws RemoteException;

    String getErrorMsg(int code) throws RemoteException;

    abstract class Stub extends Binder implements IScreenRecordService {
        public Stub() {
            attachInterface(this, IScreenRecordService.class.getName());
        }

        public static IScreenRecordService asInterface(IBinder binder) {
            // A binder from another process gives null here, whereas generated AIDL code would
            // wrap it in a proxy.
            IInterface local = binder == null ? null : binder.queryLocalInterface(IScreenRecordService.class.getName());
            return local instanceof IScreenRecordService ? (IScreenRecordService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
