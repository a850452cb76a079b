/*
 * Runs the login notice's timed show. The view is made visible and slides down from one view
 * height above. A task posted 3.3 s later (the 0.3 s slide plus a 3 s hold) slides it back up. A
 * second task, 0.3 s after that, hides the view, asks TopNoticeService to remove the notice via
 * the application context and calls the optional finish callback. Both tasks are posted on the
 * content view, so they run on its UI thread.
 */
package com.huawei.gameservice.sdk.service.topnotice;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides the login notice in from the top, keeps it 3 s, slides it out and removes its window.
 */
public class TopNoticeAnimController {
    /**
     * Told when the notice has finished showing.
     */
    public interface FinishShowCallback {
        /**
         * Called after the notice view is hidden and its removal has been requested.
         */
        void finishShow();
    }

    private static final long SLIDE_TIME = 300L;

    private static final long SHOW_TIME = 3000L;

    private static TopNoticeAnimController instance;

    /**
     * Lazily created singleton; synchronization guards its creation.
     */
    public static synchronized TopNoticeAnimController getInstance() {
        if (instance == null) {
            instance = new TopNoticeAnimController();
        }
        return instance;
    }

    /**
     * Public entry with no finish callback; the null is checked before use.
     */
    public void showLoginNotice(Activity activity, View content) {
        showLoginNotice(activity, content, null);
    }

    final void showLoginNotice(final Activity activity, final View content, final FinishShowCallback callback) {
        content.setVisibility(View.VISIBLE);
        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
            0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        slideIn.setDuration(SLIDE_TIME);
        content.startAnimation(slideIn);
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                TranslateAnimation slideOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
                slideOut.setDuration(SLIDE_TIME);
                content.startAnimation(slideOut);
                content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        content.setVisibility(View.GONE);
                        TopNoticeService.getInstance().removeLoginNotice(activity.getApplicationContext());
                        if (callback != null) {
                            callback.finishShow();
                        }
                    }
                }, SLIDE_TIME);
            }
        }, SLIDE_TIME + SHOW_TIME);
    }
}
