/*
 * Keeps the current list of tabs with their red-dot state, rebuilt by updateTabs from the given
 * list and the red-dot flags in LocalStorageManager. updateTabs also saves the non-native tabs to
 * storage and starts an icon download thread per tab; isTabRed, hasRedDot and markTabRead then
 * work on the in-memory list, and markTabRead also writes the read state to storage. getTabs
 * returns null until updateTabs has run and after clearTabs.
 */
package com.huawei.gameservice.sdk.manager;

import android.text.TextUtils;

import com.huawei.gameservice.sdk.model.TabInfo;
import com.huawei.gameservice.sdk.service.ActivityTracker;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.SdkConfig;
import com.huawei.gameservice.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TabManager {
    static final String TAG = TabManager.class.getSimpleName();

    private static TabManager instance = null;

    /**
     * Replaced as a whole by updateTabs; it holds the same TabInfo objects that were passed in, so
     * isRed_ changes show through to the caller's objects.
     */
    private List<TabInfo> tabs;

    /**
     * 获取单例
     * 
     * @return TabManager实例
     */
    public static synchronized TabManager getInstance() {
        if (instance == null) {
            instance = new TabManager();
        }
        return instance;
    }

    public final void updateTabs(List<TabInfo> tabInfo) {
        if (tabInfo == null) {
            LogUtil.e(TAG, "tabInfo is null");
            return;
        }
        List<TabInfo> result = new ArrayList<TabInfo>();
        List<TabInfo> currentList = new ArrayList<TabInfo>();
        // Entries without a statKey, name or id are dropped from both lists and get no icon
        // download.
        for (TabInfo info : tabInfo) {
            if (TextUtils.isEmpty(info.statKey_) || TextUtils.isEmpty(info.tabName_)
                    || TextUtils.isEmpty(info.tabId_)) {
                continue;
            }

            // The my tab is red while markBuoyOpened returns false; otherwise tabs listed in
            // SdkConfig.NATIVE_TABS keep the isRed_ they arrived with.
            if ("my".equals(info.statKey_)
                    && !LocalStorageManager.getInstance().markBuoyOpened()) {
                info.isRed_ = 1;
            } else {
                JSONObject redDotInfo = LocalStorageManager.getInstance().getTabInfo();
                if (redDotInfo != null && SdkConfig.NATIVE_TABS.get(info.statKey_) == null) {
                    try {
                        // A non-native tab turns red when the stored JSON has no entry for its
                        // key, or when the entry is 1; any other stored value, or no stored JSON,
                        // leaves isRed_ unchanged.
                        if (!redDotInfo.has(info.statKey_)) {
                            info.isRed_ = 1;
                        } else if (redDotInfo.getInt(info.statKey_) == 1) {
                            info.isRed_ = 1;
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "get the tab info resp exception", e);
                    }
                }
            }
            result.add(info);
            LogUtil.d(TAG, info.toString());

            // Only non-native tabs are passed to saveTabInfo, while result keeps native ones too.
            if (SdkConfig.NATIVE_TABS.get(info.statKey_) == null) {
                currentList.add(info);
            }
            downloadTabIcon(info.statKey_, info.tabIconUrl_);
        }

        tabs = result;
        LocalStorageManager.getInstance().saveTabInfo(currentList);
    }

    /**
     * Answers from the first tab with a matching id; an empty id, an unknown id or no tabs gives
     * false.
     */
    public final boolean isTabRed(String tabId) {
        if (StringUtil.isNull(tabId)) {
            return false;
        }
        if (tabs != null) {
            for (TabInfo info : tabs) {
                if (tabId.equals(info.tabId_)) {
                    return info.isRed_ == 1;
                }
            }
        }
        return false;
    }

    /**
     * 获取标签信息
     * 
     * @return List<TabInfo> 标签信息
     */
    public final List<TabInfo> getTabs() {
        return tabs;
    }

    /**
     * 清除标签信息
     */
    public final void clearTabs() {
        tabs = null;
    }

    /**
     * 是否有标签显示红点
     */
    public final boolean hasRedDot() {
        if (tabs == null) {
            return false;
        }
        int size = 0;
        for (TabInfo info : tabs) {
            if (info.isRed_ == 1) {
                size++;
            }
        }
        return size > 0;
    }

    /**
     * 设置标签已读
     * 
     * @param key 标签key值
     */
    public final void markTabRead(String key) {
        if (StringUtil.isNull(key)) {
            return;
        }
        // The local flag is cleared on the first tab with this key, but storage is updated
        // whenever tabs exist, even if no tab matched; with no tabs nothing is stored.
        if (tabs != null) {
            for (TabInfo info : tabs) {
                if (key.equals(info.statKey_)) {
                    info.isRed_ = 0;
                    ActivityTracker.getInstance().onTabRead(info.statKey_);
                    break;
                }
            }
            LocalStorageManager.getInstance().markTabRead(key);
        }
    }

    /**
     * Each call starts a new thread, and nothing limits how many run at once.
     */
    private void downloadTabIcon(String statKey, String iconUrl) {
        if (StringUtil.isNull(iconUrl)) {
            return;
        }
        TabIconDownloadThread thread = new TabIconDownloadThread(statKey, iconUrl);
        thread.start();
    }
}
