/*
 * Turns user messages and red-point data from the game service into notifications and tab badges.
 * track and fetchUserMsg queue task 0 on the shared TaskExecutor with a UserMsgCallback, while
 * onTabRead and requestMsg queue task 1 with a MsgRequestCallback. The static helpers
 * showMsgNotification and markRedTabs are package-private, so those callbacks can apply their
 * results. A message of type 0 becomes a notification whose tap opens either the host app's "my"
 * page or a download dialog. Red infos flag matching tabs in TabManager and refresh
 * RedPointManager.
 */
package com.huawei.gameservice.sdk.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.huawei.gameservice.sdk.manager.DownloadGameBoxListener;
import com.huawei.gameservice.sdk.manager.RedPointManager;
import com.huawei.gameservice.sdk.manager.TabManager;
import com.huawei.gameservice.sdk.manager.TaskExecutor;
import com.huawei.gameservice.sdk.model.MsgInfo;
import com.huawei.gameservice.sdk.model.RedInfo;
import com.huawei.gameservice.sdk.model.TabInfo;
import com.huawei.gameservice.sdk.util.PackageUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.view.NotificationHelper;
import com.huawei.gameservice.sdk.view.NotificationInfo;
import com.huawei.gameservice.sdk.view.dialog.BaseDialogActivity;

import java.util.List;

/**
 * 
 * Activity Tracker
 *
 */
public class ActivityTracker {
    
    static final String TAG = ActivityTracker.class.getSimpleName();
    
    private static ActivityTracker instance;
    
    /**
     * 
     * Obtain the message tracker
     *
     * @return ActivityTracker
     */
    public static synchronized ActivityTracker getInstance() {
        // Created lazily on the first call; the method is synchronized, so concurrent first calls
        // still share one instance.
        if (instance == null) {
            instance = new ActivityTracker();
        }
        
        return instance;
    }
    
    /**
     * 
     * Show a notification for the user message
     *
     * @param info MsgInfo Message to show
     * @param context Android application context
     */
    static void showMsgNotification(MsgInfo info, Context context) {
        LogUtil.d(TAG, "msgType:" + info.msgType_);
        // Only type 0 produces a notification; every other type is logged as an error and dropped.
        if (info.msgType_ == 0) {
            NotificationInfo notificationInfo = new NotificationInfo();
            notificationInfo.setTitle(context.getString(PackageUtil.getStringId(context,
                    "buoy_notification_title_game_coupon")));
            notificationInfo.setContent(info.msg_);
            Intent intent;
            // The tap target depends on PackageUtil's check of the host package against the
            // version code passed in; when the check passes, the intent comes from ExtPublicProxy
            // with OPEN_TYPE_MY.
            if (PackageUtil.isInstalled(context, "com.huawei.gamebox", 70101200)) {
                LogUtil.d(TAG, "get gamebox my intent");
                intent = new ExtPublicProxy(ExtPublicProxy.EXT_PUBLIC_OPEN_TYPE.OPEN_TYPE_MY).createIntent();
            } else {
                // GameBox is missing or too old, offer to download it
                LogUtil.d(TAG, "get download gamebox dialog intent");
                intent = new Intent();
                intent.setClass(context, BaseDialogActivity.class);
                intent.putExtra("title",
                        context.getString(PackageUtil.getStringId(context, "buoy_dialog_download_gamebox_title")));
                intent.putExtra("content",
                        context.getString(PackageUtil.getStringId(context, "buoy_dialog_download_gamebox_tips")));
                intent.putExtra("ok", context.getString(PackageUtil.getStringId(context, "buoy_confirm")));
                intent.putExtra("cancel", context.getString(PackageUtil.getStringId(context, "buoy_cancel")));
                // Starting an activity from a non-Activity context, such as the application
                // context, requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that
                // case.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The dialog's listener and state are set through static calls on
                // BaseDialogActivity rather than intent extras. This happens when the notification
                // is built, not when the user taps it.
                BaseDialogActivity.setDialogListener(new DownloadGameBoxListener(context));
                BaseDialogActivity.resetState();
            }
            notificationInfo.setIntent(intent);
            notificationInfo.setSmallIcon(PackageUtil.getDrawableId(context, "buoy_game_small_icon"));
            notificationInfo.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    PackageUtil.getDrawableId(context, "buoy_game_icon")));
            NotificationHelper.show(context, notificationInfo);
        } else {
            LogUtil.e(TAG, "msgType not exists:" + info.msgType_);
        }
    }
    
    /**
     * 
     * Request for the messages
     *
     * @param arg Additional arguments
     */
    public static void requestMsg(String arg) {
        // Task id 1 runs with arg passed through unchanged, and its results go to a new
        // MsgRequestCallback.
        TaskExecutor.getInstance().execute(1, arg, new MsgRequestCallback());
    }
    
    /**
     * 
     * Tell the GameBox that a tab was read
     *
     * @param statKey the tab's key
     */
    public final void onTabRead(String statKey) {
        requestMsg(statKey);
    }
    
    /**
     * 
     * Mark the tabs named by the red point infos as red
     *
     * @param redInfos List of red point infos
     */
    static void markRedTabs(List<RedInfo> redInfos) {
        for (RedInfo redInfo : redInfos) {
            // Tabs are re-read from TabManager for each red info. A null list ends the whole outer
            // loop, so no later red info is applied either.
            List<TabInfo> tabs = TabManager.getInstance().getTabs();
            if (tabs == null) {
                break;
            }
            for (TabInfo tab : tabs) {
                // redName_ is null-checked first. Each matching tab gets isRed_ = 1 and its own
                // refresh call, so two matching tabs trigger two refreshes.
                if (redInfo.redName_ != null && redInfo.redName_.equals(tab.statKey_)) {
                    LogUtil.d(TAG, "GetUserMsg return red exists Tab, statKey_:" + tab.statKey_);
                    tab.isRed_ = 1;
                    RedPointManager.getInstance().refresh();
                }
            }
        }
    }
    
    /**
     * 
     * Track the activity: fetch the user messages for it
     *
     * @param activity the game activity
     */
    public final void track(Activity activity) {
        fetchUserMsg(activity);
    }
    
    /**
     * 
     * Fetch user messages
     *
     * @param context Android application context
     */
    public final void fetchUserMsg(Context context) {
        // Task id 0 runs with an empty argument, and UserMsgCallback is handed this tracker and
        // the context.
        TaskExecutor.getInstance().execute(0, "", new UserMsgCallback(this, context));
    }
}
