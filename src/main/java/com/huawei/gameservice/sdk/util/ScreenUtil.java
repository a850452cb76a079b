package com.huawei.gameservice.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes in pixels and dp conversion for the buoy windows.
 */
public final class ScreenUtil {
    /**
     * The status bar height read from the game activity's window, -1 until initScreen.
     */
    private static int statusBarHeight = -1;

    private ScreenUtil() {
    }

    /**
     * Reads the status bar height from the activity's visible frame.
     */
    public static void initScreen(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is 0 in a full-screen activity or before layout, and that 0 is cached rather
        // than the resource value.
        statusBarHeight = frame.top;
    }

    private static DisplayMetrics getMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /**
     * The height a window can use below the status bar.
     */
    public static int getDisplayHeight(Context context) {
        // e.g. a 1920 px tall screen with a 72 px status bar leaves 1848.
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The x of a window docked at the right side.
     */
    public static int getRightSideX(Context context) {
        // The full screen width; nothing is taken off for the window's own width.
        return getScreenWidth(context);
    }

    public static int getStatusBarHeight(Context context) {
        // Only the initial -1 falls through; a cached 0 is returned as is.
        if (statusBarHeight >= 0) {
            return statusBarHeight;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A missing dimen resource gives 0, not an error.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * The side of the square big window: the shorter screen side.
     */
    public static int getBigWindowSize(Context context) {
        // Both sides come from the current orientation, so the result is the same in portrait and
        // landscape.
        return Math.min(getScreenWidth(context), getScreenHeight(context));
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest for non-negative dp: 9 dp at density 1.5 is
        // 13.5, giving 14.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Activity activity, float dp) {
        return dp2px(activity, dp);
    }
}
