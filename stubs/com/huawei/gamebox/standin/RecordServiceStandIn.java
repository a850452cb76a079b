/*
 * Stand-in for the GameBox app's screen recorder (no real capture). It keeps its state, started or
 * stopped, and answers from it: a start while started and a stop while stopped are refused.
 */
package com.huawei.gamebox.standin;

import android.os.RemoteException;

import com.huawei.gamebox.plugin.screenrecord.aidl.IScreenRecordCallback;
import com.huawei.gamebox.plugin.screenrecord.aidl.IScreenRecordService;

public class RecordServiceStandIn extends IScreenRecordService.Stub {
    public static final int ERROR_STARTED = 1001;

    public static final int ERROR_STOPPED = 1002;

    private boolean started = false;

    @Override
    public void init(boolean showFloat, IScreenRecordCallback callback) throws RemoteException {
        callback.onError(0, null);
    }

    @Override
    public int startVideo(int definition, String packageName) {
        if (started) {
            return ERROR_STARTED;
        }
        started = true;
        return 0;
    }

    @Override
    public int stopVideo() {
        if (!started) {
            return ERROR_STOPPED;
        }
        started = false;
        return 0;
    }

    @Override
    public String getErrorMsg(int code) {
        if (code == ERROR_STARTED) {
            return "recording has started";
        }
        return code == ERROR_STOPPED ? "recording has not started" : "unknown error " + code;
    }
}
