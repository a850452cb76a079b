package com.huawei.gameservice.sdk.service.screenrecord;

/**
 * The recording state.
 */
public enum RecordState {
    Started,
    Paused,
    /**
     * Set when the recorder service disconnects.
     */
    Stoped
}
