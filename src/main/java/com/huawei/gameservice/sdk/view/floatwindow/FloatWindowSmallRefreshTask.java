package com.huawei.gameservice.sdk.view.floatwindow;

/**
 * Runs 2 s after a touch went down and stayed without a drag or a release: cancels both the
 * pending hide callback and the pending show callback on the small view, and makes the hold a
 * long press.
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
        view.onLongPress();
    }
}
