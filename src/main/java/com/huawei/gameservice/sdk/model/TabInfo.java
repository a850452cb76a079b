package com.huawei.gameservice.sdk.model;

/**
 * One buoy tab: its id, name, statistics key, icon, the GameBox version it needs and its red dot.
 */
public class TabInfo extends JsonBean {
    public String tabId_;

    public String tabName_;

    public String statKey_;

    public String tabIconUrl_;

    /**
     * Always a string, even when the JSON holds a number.
     */
    public String versioncode_;

    public int isRed_;

    @Override
    public String toString() {
        // The icon url is left out of this text.
        return "TabInfo[tabId=" + tabId_ + ", tabName=" + tabName_ + ", statKey=" + statKey_ + ", versioncode="
            + versioncode_ + ", isRed=" + isRed_ + "]";
    }
}
