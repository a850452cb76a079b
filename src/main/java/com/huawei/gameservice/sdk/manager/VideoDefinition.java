/*
 * Recording quality levels; the int value is what RecordManager saves in preferences.
 */
package com.huawei.gameservice.sdk.manager;

public enum VideoDefinition {
    Standard(0),
    High(1);

    private int value;

    VideoDefinition(final int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
