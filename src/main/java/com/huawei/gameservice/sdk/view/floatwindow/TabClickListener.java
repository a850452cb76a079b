package com.huawei.gameservice.sdk.view.floatwindow;

import android.view.View;

/**
 * Told when a tab of the big buoy window is tapped.
 */
public interface TabClickListener {
    /**
     * view is the tapped IconTab; its statKey tells tabs apart.
     */
    void onTabClick(View view);
}
