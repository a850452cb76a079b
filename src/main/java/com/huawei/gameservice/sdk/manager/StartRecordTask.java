/*
 * Runnable that registers the RecordManager singleton as the recorder's callback, then initializes
 * the recorder with the owner's context.
 */
package com.huawei.gameservice.sdk.manager;

import com.huawei.gameservice.sdk.service.screenrecord.ScreenRecordManager;

final class StartRecordTask implements Runnable {
    private RecordManager owner;

    StartRecordTask(RecordManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Uses the same lock as the synchronized static getInstance, so it reads the instance
        // field only after that method has finished assigning it.
        synchronized (RecordManager.class) {
            ScreenRecordManager.getInstance().setCallback(RecordManager.instance);
            ScreenRecordManager.getInstance().init(owner.context);
        }
    }
}
