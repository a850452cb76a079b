package com.huawei.gameservice.sdk.view.floatwindow;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so pending messages do not keep a closed view alive; message 1000 blinks
 * its status icon if it still exists.
 */
final class FloatWindowSVidHandler extends Handler{
    private WeakReference<FloatWindowSVidView> viewRef;
    
    FloatWindowSVidHandler(FloatWindowSVidView view) {
        viewRef = new WeakReference<FloatWindowSVidView>(view);
    }

    @Override
    public final void handleMessage(Message msg) {
    	if (1000 == msg.what) {
    		FloatWindowSVidView view = viewRef.get();
    		if (null != view) {
				view.toggleStatusIcon();
    		}
		}
    }
}
