package com.huawei.gameservice.sdk.model;

import java.util.List;

/**
 * The buoy's tab info answer.
 */
public class BuoyInfoData extends JsonBean {
    /**
     * Filled from the "tabInfo" key; it stays null when the answer lacks it.
     */
    private List<TabInfo> tabInfo_;

    public List<TabInfo> getTabInfo_() {
        return tabInfo_;
    }
}
