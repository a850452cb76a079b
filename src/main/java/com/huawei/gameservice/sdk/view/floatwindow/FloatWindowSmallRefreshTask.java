package com.huawei.gameservice.sdk.view.floatwindow;

/**
 * Cancels both the pending hide callback and the pending show callback on the small view.
 */
final class FloatWindowSmallRefreshTask implements Runnable {
    private FloatWindowSmallView view;
    
    FloatWindowSmallRefreshTask(FloatWindowSmallView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.cancelHideCallback();
        view.cancelShowCallback();
    }
}
