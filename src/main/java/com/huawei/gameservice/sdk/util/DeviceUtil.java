package com.huawei.gameservice.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device and app facts the SDK reports; init must run first.
 */
public final class DeviceUtil {
    private static Context appContext;

    /**
     * Set at class load so getSystemInfo works before init. targetSdkVersion stays 0 and
     * packageName stays null until init runs.
     */
    private static int sdkVersion = Build.VERSION.SDK_INT;

    private static int targetSdkVersion;

    private static String packageName;

    private DeviceUtil() {
    }

    public static void init(Activity activity) {
        appContext = activity.getApplicationContext();
        sdkVersion = Build.VERSION.SDK_INT;
        targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
        packageName = activity.getPackageName();
    }

    public static int getSdkVersion() {
        return sdkVersion;
    }

    public static int getTargetSdkVersion() {
        return targetSdkVersion;
    }

    public static String getPackageName() {
        return packageName;
    }

    /**
     * @return the version code of the package, or -1 when it is not installed
     */
    public static int getVersionCode(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // -1 marks a missing package, so callers compare with >= 0.
            return -1;
        }
    }

    /**
     * @return 1 when the GameBox is on the device, else 0
     */
    public static int getBindState() {
        // Returns 0 before init, since no context is held yet.
        return appContext != null && getVersionCode(appContext, "com.huawei.gamebox") >= 0 ? 1 : 0;
    }

    public static String getDeviceInfo() {
        // The result has the form "<manufacturer>_<model>".
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }

    public static String getSystemInfo() {
        // For example, release "9" on API 28 gives "Android9_28".
        return "Android" + Build.VERSION.RELEASE + "_" + sdkVersion;
    }
}
