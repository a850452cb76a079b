package com.huawei.gameservice.sdk.util;

/**
 * How the buoy windows are added: as system windows, or as windows of the game activity.
 */
public enum DisplayMode {
    SYSTEM_MODE,
    ACTIVITY_MODE
}
