/*
 * Holds one shared progress dialog and builds pipe-separated statistics strings from the device's
 * network state. The singleton owns the dialog reference: setDialog installs it, updateProgress
 * forwards byte counts to it while it is set, and dismissDialog closes it and drops the reference.
 * The static helpers read the active network through ConnectivityManager and reduce it to a small
 * numeric code that goes into the statistics string.
 */
package com.huawei.gameservice.sdk.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.view.dialog.ProgressDialog;

public final class DownloadProgressManager {

    /**
     * Created lazily by getInstance; the synchronized accessor keeps two threads from each
     * building their own instance.
     */
    private static DownloadProgressManager instance;

    /**
     * Null until setDialog runs and again after dismissDialog; while it is null, progress updates
     * are dropped.
     */
    private ProgressDialog dialog;

    /**
     * 获取单例
     * 
     * @return DownloadProgressManager实例
     */
    public static synchronized DownloadProgressManager getInstance() {
        if (instance == null) {
            instance = new DownloadProgressManager();
        }
        return instance;
    }

    /**
     * 判断网络是否有效
     * 
     * @param context 应用上下文
     * @return true：网络有效 false：网络无效
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True when any network is reported active, whether or not it is connected; getNetworkType
        // also checks isConnected before reporting a type.
        return connectivity.getActiveNetworkInfo() != null;
    }

    /**
     * 构造统计参数
     * 
     * @param apiName api名称
     * @param subType 服务类型
     * @param ret 异常码
     * @param context 应用上下文
     * @return 统计字符串
     */
    public static String buildStatParams(String apiName, long subType, long ret, Context context) {
        // Fields are apiName, subType, ret, bind state, network code and extra info, joined by a
        // pipe. Example on Wi-Fi with apiName checkUserAgreement, subType 0 and ret 0:
        // checkUserAgreement|0|0| then the bind state, then |1| and an empty last field, because
        // code 1 skips the extra-info lookup.
        String isBind = String.valueOf(DeviceUtil.getBindState());
        StringBuilder paramBuilder = new StringBuilder(200);
        paramBuilder.append(apiName);
        paramBuilder.append("|");
        paramBuilder.append(subType);
        paramBuilder.append("|");
        paramBuilder.append(ret);
        paramBuilder.append("|");
        paramBuilder.append(isBind);
        paramBuilder.append("|");
        int networkType = getNetworkType(context);
        paramBuilder.append(networkType);
        paramBuilder.append("|");

        // the extra info is only appended for mobile networks
        String proxy = "";
        int netType = getNetworkType(context);
        if (netType != 0 && netType != 1) {
            NetworkInfo ni = getActiveNetworkInfo(context);
            if (ni != null) {
                // If getExtraInfo returns null, StringBuilder.append writes the four characters
                // null into the last field.
                proxy = ni.getExtraInfo();
            }
        }
        paramBuilder.append(proxy);
        return paramBuilder.toString();
    }

    /**
     * Returns null when the connectivity service is unavailable, so each caller checks for null.
     */
    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            return connectivity.getActiveNetworkInfo();
        }
        return null;
    }

    // 0: no network, 1: wifi, 2: 2G, 3: 3G, 4: 4G, 5: other mobile network
    private static int getNetworkType(Context context) {
        NetworkInfo netInfo = getActiveNetworkInfo(context);
        // A network that is active but not connected, or connected but neither Wi-Fi nor mobile,
        // falls through to 0, the same code as no network.
        if (netInfo != null && netInfo.isConnected()) {
            if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            } else if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes not listed here map to 5.
                switch (netInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:

                    case TelephonyManager.NETWORK_TYPE_EDGE:

                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        return 2;

                    case TelephonyManager.NETWORK_TYPE_UMTS:

                    case TelephonyManager.NETWORK_TYPE_EVDO_0:

                    case TelephonyManager.NETWORK_TYPE_EVDO_A:

                    case TelephonyManager.NETWORK_TYPE_1xRTT:

                    case TelephonyManager.NETWORK_TYPE_HSDPA:

                    case TelephonyManager.NETWORK_TYPE_HSUPA:

                    case TelephonyManager.NETWORK_TYPE_HSPA:

                    case TelephonyManager.NETWORK_TYPE_IDEN:

                    case TelephonyManager.NETWORK_TYPE_EVDO_B:

                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return 3;

                    case TelephonyManager.NETWORK_TYPE_LTE:

                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        return 4;

                    default:
                        return 5;
                }
            }
        }
        return 0;

    }

    /**
     * 更新进度
     * 
     * @param count 下载字节数
     * @param contentLength 总字节数
     */
    public final void updateProgress(long count, long contentLength) {
        // Calls made before setDialog or after dismissDialog have no effect.
        if (dialog != null) {
            dialog.setProgress(count, contentLength);
        }
    }

    /**
     * 设置对话框
     * 
     * @param d 对话框
     */
    public final void setDialog(ProgressDialog d) {
        // Replaces any earlier dialog without dismissing it.
        dialog = d;
    }

    /**
     * 关闭对话框
     */
    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes later updateProgress and dismissDialog calls do nothing
            // until a new dialog is set.
            dialog = null;
        }
    }
}
