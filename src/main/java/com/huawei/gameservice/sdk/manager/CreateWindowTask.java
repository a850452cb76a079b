/*
 * Runnable, posted by ScreenRecordHandler, that starts screen video for the handler's
 * RecordManager.
 */
package com.huawei.gameservice.sdk.manager;

final class CreateWindowTask implements Runnable {
    private ScreenRecordHandler handler;

    CreateWindowTask(ScreenRecordHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        RecordManager.startScreenVideo(handler.owner);
    }
}
