/*
 * Runs the configuration step of init. When local storage says the user agreement is still
 * required, the agreement check runs first, and its failure code and message go straight to the
 * listener. Otherwise, or after the check succeeds, the splash step runs. That step passes the
 * same listener to SplashManager when the cached splash is valid, or reports success with code 0
 * at once.
 */
package com.huawei.gameservice.sdk.manager.task.init;

import android.app.Activity;

import com.huawei.gameservice.sdk.manager.LocalStorageManager;
import com.huawei.gameservice.sdk.manager.SplashManager;
import com.huawei.gameservice.sdk.manager.UserAgreementManager;
import com.huawei.gameservice.sdk.manager.listener.ResultListener;
import com.huawei.gameservice.sdk.manager.task.InitTaskRunner;

/**
 * Asks for the user agreement while it is required (a refusal ends init with its code), then
 * shows a valid cached splash and goes on when it closes.
 */
public class ConfigInitTask implements InitTaskRunner.Task {
    private final Activity activity;

    public ConfigInitTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run(final ResultListener listener) {
        if (LocalStorageManager.getInstance().isUserAgreementRequired()) {
            UserAgreementManager.getInstance().startAgreementCheck(activity, new ResultListener() {
                @Override
                public void onSuccess(int code, String message) {
                    showSplash(listener);
                }

                @Override
                public void onFailure(int code, String message) {
                    listener.onFailure(code, message);
                }
            });
        } else {
            showSplash(listener);
        }
    }

    private void showSplash(ResultListener listener) {
        if (SplashManager.getInstance().isSplashValid()) {
            SplashManager.getInstance().showSplashImage(activity, listener);
        } else {
            // With no valid splash, success goes out here directly, so init does not wait on
            // SplashManager.
            listener.onSuccess(0, "");
        }
    }
}
