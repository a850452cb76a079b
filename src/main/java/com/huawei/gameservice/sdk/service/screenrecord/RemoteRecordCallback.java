package com.huawei.gameservice.sdk.service.screenrecord;

import com.huawei.gamebox.plugin.screenrecord.aidl.IScreenRecordCallback;

/**
 * The recorder's answers: onError gives the init result (0: ready), onComplete asks for the
 * screen capture.
 */
final class RemoteRecordCallback extends IScreenRecordCallback.Stub {
    private final ScreenRecordManager owner;

    RemoteRecordCallback(ScreenRecordManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int code, String message) {
        // Only code 0 marks the recorder inited, yet every code still reaches the listeners.
        owner.inited = code == 0;
        ScreenRecordManager.dispatchError(owner, code, message);
    }

    @Override
    public final void onComplete() {
        ScreenRecordManager.dispatchComplete(owner);
    }
}
