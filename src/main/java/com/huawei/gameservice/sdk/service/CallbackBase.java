package com.huawei.gameservice.sdk.service;

/**
 * Told when a piece of UI work has completed.
 */
public abstract class CallbackBase {
    /**
     * NoticeService calls this after its last notice, or at once when there is none.
     */
    public abstract void onCompleted();
}
