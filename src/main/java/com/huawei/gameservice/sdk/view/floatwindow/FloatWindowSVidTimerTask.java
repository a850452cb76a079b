/*
 * Timer job that, on each run, sends message 1000 to the view's blinkHandler; the handler then
 * toggles the status icon on its own thread instead of on the timer thread.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

import android.os.Message;

import java.util.TimerTask;

final class FloatWindowSVidTimerTask extends TimerTask {
    private FloatWindowSVidView view;
    
    FloatWindowSVidTimerTask(FloatWindowSVidView view) {
        super();
        this.view = view;
    }

    @Override
    public final void run()
    {
    	// A fresh Message is built for every run.
    	Message message = new Message();
    	message.what = 1000;
    	view.blinkHandler.sendMessage(message);
    }
}
