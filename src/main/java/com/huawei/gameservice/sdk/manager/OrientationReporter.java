/*
 * Singleton holding an orientation string, a timestamp and a state value, each read and written
 * only through plain accessors.
 */
package com.huawei.gameservice.sdk.manager;

public final class OrientationReporter {
    private static OrientationReporter instance;
    private long timestamp;
    /**
     * Reads "PORTRAIT" until setOrientation is called.
     */
    private String orientation = "PORTRAIT";
    /**
     * Starts at 0; reset is the only method that changes it, setting it to -1.
     */
    private int state;

    public static synchronized OrientationReporter getInstance() {
        if (instance == null) {
            instance = new OrientationReporter();
        }
        return instance;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final int getState() {
        return state;
    }

    public final void reset() {
        state = -1;
    }

    public final String getOrientation() {
        return orientation;
    }
}
