/*
 * Shows a 60dp login notice carrying the user's name as an overlay window across the top of the
 * screen, through one lazily created shared instance. showLoginNotice removes any notice still
 * held in loginNotice and adds a new LoginNoticeView through WindowManager. It then captures a
 * strip of the activity's screen, of the same height, from just below the status and action bars.
 * If the capture works, the strip goes to FastBlurUtil with the view's blur target and content;
 * otherwise TopNoticeAnimController shows the content without blur.
 */
package com.huawei.gameservice.sdk.service.topnotice;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ScreenUtil;
import com.huawei.gameservice.sdk.util.StringUtil;
import com.huawei.gameservice.sdk.view.floatwindow.LoginNoticeView;

/**
 * Top notice service.
 */
public class TopNoticeService {

    /**
     * LOGTAG.
     */
    private static final String TAG = "BuoySDK_TopNotice";
    /**
     * the instance of TopNoticeService.
     */
    private static TopNoticeService instance;

    /**
     * login notice view.
     */
    private LoginNoticeView loginNotice;

    /**
     * Synchronized so that concurrent first calls get one instance, whose loginNotice field is the
     * view every later show or remove acts on.
     */
    public static synchronized TopNoticeService getInstance () {
        if (instance == null) {
            instance = new TopNoticeService();
        }

        return instance;
    }

    /**
     * capture screen.
     *
     * @param activity activity
     *
     * @return Bitmap
     */
    private Bitmap myShot(Activity activity) {
        // Stays null when any step throws, and showLoginNotice then shows the notice without blur.
        Bitmap bmp = null;
        try {
            View view = activity.getWindow().getDecorView();
            view.buildDrawingCache();
            Rect frame = new Rect();

            view.getWindowVisibleDisplayFrame(frame);
            // frame.top is the first visible row below the status bar, so it doubles as the status
            // bar height.
            int statusBarHeight = frame.top;

            Display display = activity.getWindowManager().getDefaultDisplay();

            int statusHeight = statusBarHeight;
            // With a 72px status bar and a 168px action bar, the crop starts at y=240, just under
            // both bars.
            if (null != activity.getActionBar()) {
                statusHeight += activity.getActionBar().getHeight();
            }

            //获取屏幕宽度
            int widths = display.getWidth();

            // 允许当前窗口保存缓存信息
            view.setDrawingCacheEnabled(true);

            // Bitmap.createBitmap throws when 60dp below the crop start runs past the cached
            // image; that exception is caught and null is returned.
            bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusHeight, widths,
                    ScreenUtil.dpToPx(activity, 60f));

            // 销毁缓存信息
            view.destroyDrawingCache();
        } catch (Exception ex) {
            LogUtil.e(TAG, "myShot exception:", ex);
        }
        return bmp;
    }

    /**
     * remove view.
     *
     * @param context context
     */
    public void removeLoginNotice(Context context) {
        // Does nothing when no notice is held; if removeView throws, loginNotice keeps the old
        // view.
        if (context != null && loginNotice != null) {
            try {
                WindowManager wm = (WindowManager) context.getSystemService(
                        Context.WINDOW_SERVICE);
                wm.removeView(loginNotice);
                loginNotice = null;

            } catch (Exception e) {
                LogUtil.e(TAG, "removeLoginNotice exception:", e);
            }
        }
    }

    /**
     * add to top.
     *
     * @param activity activity
     * @param userName user name
     */
    public void showLoginNotice(Activity activity, String userName) {
        // Blank or whitespace-only names stop here, before any window work.
        if (StringUtil.isNull(userName)) {
            LogUtil.e(TAG, "userName is null");
            return;
        }

        // A null or finishing activity gets no notice, and an earlier notice is left in place.
        if (activity != null && !activity.isFinishing()) {
            View loginInfoView = null;
            try {
                WindowManager wm = (WindowManager) activity.getApplicationContext()
                        .getSystemService(Context.WINDOW_SERVICE);

                // an earlier notice still showing is removed before the new one replaces it
                removeLoginNotice(activity);
                // create the login notice view and add it to the window
                loginNotice = new LoginNoticeView(activity, userName);

                // TYPE_PHONE places the notice above application windows. NOT_FOCUSABLE leaves key
                // input with the activity, and NOT_TOUCH_MODAL passes touches outside the notice
                // to the windows behind it.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_PHONE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSPARENT);

                params.gravity = Gravity.TOP | Gravity.LEFT;
                params.x = 0;
                params.y = 0;
                // The notice spans the full width from the top-left corner, and its 60dp height
                // equals the strip that myShot captures.
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                //dialog高度为 60dp
                params.height = ScreenUtil.dpToPx(activity, 60f);
                wm.addView(loginNotice, params);

                LogUtil.d(TAG, "end showNotice");

                View blurTarget = loginNotice.getBlurTarget();
                loginInfoView = loginNotice.getContentView();
                // The capture reads the activity's own decor view at the same 60dp height, so the
                // blur matches what lies under the notice.
                Bitmap bmp = myShot(activity);
                LogUtil.i(TAG, "myShot bmp:" + bmp);
                if (bmp != null) {
                    FastBlurUtil.applyBlur(bmp, blurTarget, activity, loginInfoView, new TopNoticeAnimController.FinishShowCallback() {
                        @Override
                        public void finishShow() {
                        }
                    });
                } else {
                    // Without a capture, the content view goes straight to the animation
                    // controller.
                    TopNoticeAnimController.getInstance().showLoginNotice(activity, loginInfoView);
                }

            } catch (Exception e) {
                LogUtil.e(TAG, "showAsyncLoginNotice exception:", e);
                // On failure the content is hidden and the window removed, so no half-built notice
                // stays on screen.
                if (loginInfoView != null) {
                    loginInfoView.setVisibility(View.GONE);
                }
                removeLoginNotice(activity);
            }
        }
    }
}
