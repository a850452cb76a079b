/*
 * Runs ImageLoader.loadTabIcon for one tab's statKey and icon URL on its own thread, so
 * TabManager.updateTabs does not wait for it; a null result is only logged.
 */
package com.huawei.gameservice.sdk.manager;

import com.huawei.gameservice.sdk.util.ImageLoader;
import com.huawei.gameservice.sdk.util.LogUtil;

final class TabIconDownloadThread extends BaseThread {

    private String statKey;

    private String iconUrl;

    TabIconDownloadThread(String statKey, String iconUrl) {
        this.statKey = statKey;
        this.iconUrl = iconUrl;
    }

    @Override
    public final void run() {
        if (ImageLoader.loadTabIcon(statKey, iconUrl) == null) {
            LogUtil.e(TabManager.TAG, "download the tab icon error:" + iconUrl);
        }
    }

}
