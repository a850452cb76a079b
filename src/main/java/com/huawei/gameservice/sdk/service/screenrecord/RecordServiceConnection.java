/*
 * Links the remote screen recorder to its ScreenRecordManager by writing the manager's fields
 * directly. On connect it converts the binder to the recorder interface and asks the manager to
 * init it. If the interface is null, it clears the bound and inited flags and reports error -1. On
 * disconnect it drops the service, clears both flags and sets the state to Stoped.
 */
package com.huawei.gameservice.sdk.service.screenrecord;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.huawei.gamebox.plugin.screenrecord.aidl.IScreenRecordService;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Connection to the GameBox recorder: once connected the recorder is inited, and a connection
 * without a recorder is an init failure.
 */
final class RecordServiceConnection implements ServiceConnection {
    private final ScreenRecordManager owner;

    RecordServiceConnection(ScreenRecordManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        owner.remoteService = IScreenRecordService.Stub.asInterface(service);
        if (owner.remoteService == null) {
            LogUtil.e(ScreenRecordManager.TAG, "create the record service failed");
            owner.bound = false;
            owner.inited = false;
            ScreenRecordManager.dispatchError(owner, -1, null);
            return;
        }
        owner.initRemote();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        owner.remoteService = null;
        owner.bound = false;
        owner.inited = false;
        owner.state = RecordState.Stoped;
    }
}
