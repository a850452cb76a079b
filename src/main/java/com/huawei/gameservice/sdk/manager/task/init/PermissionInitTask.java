/*
 * Checks that the host app's manifest requests all three permissions the SDK needs, reading the
 * requested list from the package manager. The first permission not found fails the listener with
 * code 2 and that permission's name as the message. A failed package lookup also gives code 2,
 * with an empty message. When all three are present, success with code 0 is reported.
 */
package com.huawei.gameservice.sdk.manager.task.init;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.gameservice.sdk.manager.listener.ResultListener;
import com.huawei.gameservice.sdk.manager.task.InitTaskRunner;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.util.Arrays;

/**
 * Checks that the game declares the permissions the SDK uses; a missing one fails init with 2.
 */
public class PermissionInitTask implements InitTaskRunner.Task {
    private static final String TAG = PermissionInitTask.class.getSimpleName();

    private static final String[] PERMISSIONS = {"android.permission.INTERNET",
        "android.permission.ACCESS_NETWORK_STATE", "android.permission.SYSTEM_ALERT_WINDOW"};

    private final Activity activity;

    public PermissionInitTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run(ResultListener listener) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                PackageManager.GET_PERMISSIONS);
            // An app that requests no permissions has a null list. Using an empty array instead
            // makes each check fail rather than throw.
            String[] declared = info.requestedPermissions == null ? new String[0] : info.requestedPermissions;
            for (String permission : PERMISSIONS) {
                if (!Arrays.asList(declared).contains(permission)) {
                    LogUtil.e(TAG, "the permission is not declared:" + permission);
                    listener.onFailure(2, permission);
                    return;
                }
            }
            listener.onSuccess(0, "");
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "get the package info exception", e);
            listener.onFailure(2, "");
        }
    }
}
