/*
 * Static checks and prompts about the installed game platform package com.huawei.gamebox.
 * showDownloadDialog opens BaseDialogActivity with localized texts and a listener,
 * isGameBoxInstalled compares the package signature against a derived certificate string, and
 * isFeatureSupported compares the installed version code with the version that the matching
 * TabManager tab requires. getRecordTabStatus builds on isFeatureSupported, so it depends on
 * TabManager having been filled by updateTabs beforehand.
 */
package com.huawei.gameservice.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.gameservice.sdk.manager.ota.OtaManager;
import com.huawei.gameservice.sdk.model.TabInfo;
import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.PackageUtil;
import com.huawei.gameservice.sdk.util.StringUtil;
import com.huawei.gameservice.sdk.view.dialog.BaseDialogActivity;

import java.util.List;

public class GameBoxHelper {
    static String TAG = GameBoxHelper.class.getSimpleName();

    /**
     * The singleton carries no state; every method shown here is static.
     */
    private static GameBoxHelper instance = null;

    /**
     * 获取单例
     * 
     * @return GameBoxHelper实例
     */
    public static synchronized GameBoxHelper getInstance() {
        if (instance == null) {
            instance = new GameBoxHelper();
        }
        return instance;
    }

    /**
     * 显示提示对话框.
     * 
     * @param context 应用上下文
     */
    public static void showDownloadDialog(Context context) {
        if (context == null) {
            LogUtil.e(TAG, "params is invalid: the context is null");
            return;
        }
        Intent intent = new Intent();
        // Texts are looked up by resource name through PackageUtil and passed as the extras title,
        // content, ok and cancel.
        intent.setClass(context, BaseDialogActivity.class);
        intent.putExtra("title",
                context.getString(PackageUtil.getStringId(context, "buoy_dialog_download_gamebox_title")));
        intent.putExtra("content",
                context.getString(PackageUtil.getStringId(context, "buoy_dialog_download_gamebox_tips")));
        intent.putExtra("ok", context.getString(PackageUtil.getStringId(context, "buoy_confirm")));
        intent.putExtra("cancel", context.getString(PackageUtil.getStringId(context, "buoy_cancel")));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The listener and the state reset are set statically on BaseDialogActivity before the
        // launch, so they apply to the dialog this call opens.
        BaseDialogActivity.setDialogListener(new DownloadGameBoxListener(context));
        BaseDialogActivity.resetState();
        context.startActivity(intent);
    }

    /**
     * 判断本地安装的游戏平台版本是否满足某个功能的版本要求.
     * 
     * @param context 应用上下文
     * @param tabID 功能ID
     * @return true：满足要求 false：不满足要求
     */
    public static boolean isFeatureSupported(Context context, String tabID) {
        if (context == null || tabID == null) {
            return false;
        }
        // A negative version code ends the check with false before any tab is consulted.
        int gameBoxVersion = DeviceUtil.getVersionCode(context, "com.huawei.gamebox");
        OtaManager.getInstance().refresh();
        if (gameBoxVersion < 0) {
            OtaManager.getInstance().refresh();
            return false;
        }

        // Without tab data from TabManager no feature counts as supported.
        List<TabInfo> list = TabManager.getInstance().getTabs();
        if (list == null) {
            return false;
        }
        String versionInfo = "";
        // Only the first tab whose id matches counts; if none matches, versionInfo stays empty and
        // is passed to StringUtil.toInteger as it is.
        for (TabInfo info : list) {
            if (tabID.equals(info.tabId_)) {
                versionInfo = info.versioncode_;
                LogUtil.d(TAG, "the tab info is:" + info.toString());
                break;
            }
        }
        // Both the tab's required version and the fixed minimum 70101200 must be met. Example:
        // installed version 70101300 against a tab requiring 70200000 returns false.
        if (gameBoxVersion < StringUtil.toInteger(versionInfo) || gameBoxVersion < 70101200) {
            LogUtil.d(TAG, "the feature needs higher version gamebox" + ", current vesion:" + gameBoxVersion
                    + ", request version:" + versionInfo);
            return false;
        }

        return true;
    }

    /**
     * 校验已安装的游戏平台签名
     * 
     * @param context 应用上下文
     * @return true：游戏平台安装 false：游戏平台未安装
     */
    public static boolean isGameBoxInstalled(Context context) {
        // The expected signature is computed on each call by StringUtil.movechar from a stored
        // string with a shift of 2, then compared by PackageUtil.
        String movecert = StringUtil.movechar("AAC0AA51EE634B3A9115FC6EB0182D76BC06501EB112C136F4555D7AAC384ABB", 2);
        return PackageUtil.checkSignature(context, "com.huawei.gamebox", movecert);
    }

    /**
     * 获取游戏历史tab情况
     * 
     * @param context 应用上下文
     * @return 0：支持 1：无此tab 2：游戏平台版本不支持
     */
    public static int getRecordTabStatus(Context context) {
        // The tab whose statKey is record is looked up first; status 1 covers both missing tab
        // data and a missing record tab, and 2 means isFeatureSupported rejected that tab's id.
        List<TabInfo> list = TabManager.getInstance().getTabs();
        String tabId = null;
        if (list != null) {
            for (TabInfo info : list) {
                if ("record".equals(info.statKey_)) {
                    tabId = info.tabId_;
                    break;
                }
            }
            if (tabId == null) {
                return 1;
            }

            if (!isFeatureSupported(context, tabId)) {
                return 2;
            }
        } else {
            return 1;
        }

        return 0;
    }

}
