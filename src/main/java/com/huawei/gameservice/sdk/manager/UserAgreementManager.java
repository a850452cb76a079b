/*
 * Runs the user agreement check in two steps: startAgreementCheck stores the calling activity and
 * listener and launches DummyActivity, and onAgreementResult later answers the listener and
 * releases both. Agreement, result 1, is saved through LocalStorageManager and reported as
 * onSuccess(0, ""); any other result sends a statistics event built from
 * DownloadProgressManager.buildStatParams and reports onFailure(7, "").
 */
package com.huawei.gameservice.sdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.huawei.gameservice.sdk.manager.listener.ResultListener;
import com.huawei.gameservice.sdk.service.StatService;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.view.DummyActivity;

public class UserAgreementManager {
    private static final String TAG = UserAgreementManager.class.getSimpleName();

    private static UserAgreementManager instance;

    /**
     * Held from startAgreementCheck until onAgreementResult; on refusal it is also the context for
     * the statistics report.
     */
    private Activity activity;

    private ResultListener listener;

    /**
     * 获取单例对象
     * 
     * @return UserAgreementManager实例
     */
    public static synchronized UserAgreementManager getInstance() {
        if (instance == null) {
            instance = new UserAgreementManager();
        }
        return instance;
    }

    /**
     * 用户协议检查结果响应
     * 
     * @param result 1:同意用户协议 其他:拒绝用户协议
     */
    public final void onAgreementResult(int result) {
        LogUtil.i(TAG, "[HuaweiGameService]<<---check the user agreement, the result is " + result);
        // A result with no check in progress, or a second result for the same check, is only
        // logged.
        if (listener == null) {
            LogUtil.e(TAG, "[HuaweiGameService]the listener is null");
            return;
        }
        if (result == 1) {
            LocalStorageManager.getInstance().saveUserAgreement(false);
            listener.onSuccess(0, "");
        } else {
            StringBuilder paramBuilder = new StringBuilder(200);
            paramBuilder.append(DownloadProgressManager.buildStatParams("checkUserAgreement", 0, 0,
                    activity));
            paramBuilder.append("|");
            // The statistics string ends with the fixed field 110010 after the common fields.
            paramBuilder.append("110010");
            StatService.getInstance().reportEvent(activity, "15070106", "01", paramBuilder.toString());
            listener.onFailure(7, "");
        }
        // The finished check lets go of the activity and its listener.
        activity = null;
        listener = null;
    }

    /**
     * 开始用户协议检查
     * 
     * @param originActivity 原始Activity
     * @param resultListener 回调监听
     */
    public final void startAgreementCheck(Activity originActivity, ResultListener resultListener) {
        if (originActivity == null || resultListener == null) {
            return;
        }
        // A new check replaces any pending one, whose listener is then never answered.
        activity = originActivity;
        listener = resultListener;
        try {
            // If the launch throws, the exception is logged and the activity and listener stay
            // stored until a result arrives.
            activity.startActivity(new Intent(activity, DummyActivity.class));
        } catch (Exception e) {
            LogUtil.e(TAG, "start dummy activity exception", e);
        }
    }
}
