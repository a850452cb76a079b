/*
 * Posted job that switches the small float window into its half-hidden state when it runs.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

final class FloatWindowSmallDelayTask implements Runnable {
    private FloatWindowSmallView view;
    
    FloatWindowSmallDelayTask(FloatWindowSmallView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.setHalfHidden(true);
    }
}
