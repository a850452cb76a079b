/*
 * A vertical tab view: a 72dp-wide column with a 48dp icon, a 9dp red dot pinned to the icon's
 * top-right corner, and a name below. initView builds the children and must run before any setter,
 * because the icon, dot and name fields stay null until it does. loadIcon stores the tap listener,
 * refreshState asks TabManager whether the dot shows, and a tap hands the tab itself to the
 * listener.
 */
package com.huawei.gameservice.sdk.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.gameservice.sdk.manager.TabManager;
import com.huawei.gameservice.sdk.util.PackageUtil;
import com.huawei.gameservice.sdk.util.ScreenUtil;
import com.huawei.gameservice.sdk.view.floatwindow.TabClickListener;
import com.huawei.gameservice.sdk.view.floatwindow.WebImageView;

/**
 * One tab of the big buoy window: its icon with a red dot, and its name below.
 */
public class IconTab extends LinearLayout implements View.OnClickListener {
    private WebImageView icon;

    private ImageView redDot;

    private TextView name;

    private String statKey;

    private TabClickListener listener;

    public IconTab(Context context) {
        super(context);
    }

    public final void initView() {
        Context context = getContext();
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Icon side in pixels, used for both the icon and its frame; at density 2 it is 96px, and
        // the tab width below is 144px.
        int size = ScreenUtil.dip2px(context, 48);
        setLayoutParams(new LayoutParams(ScreenUtil.dip2px(context, 72), LayoutParams.WRAP_CONTENT));
        FrameLayout iconFrame = new FrameLayout(context);
        icon = new WebImageView(context);
        // A default icon, shown until loadIcon replaces it.
        icon.setImageResource(PackageUtil.getDrawableId(context, "buoy_game_icon"));
        iconFrame.addView(icon, new FrameLayout.LayoutParams(size, size));
        redDot = new ImageView(context);
        redDot.setImageResource(PackageUtil.getDrawableId(context, "buoy_red_dot"));
        int dot = ScreenUtil.dip2px(context, 9);
        // The dot sits inside the icon's frame rather than the tab, so it lines up with the icon's
        // corner whatever the name's width.
        iconFrame.addView(redDot, new FrameLayout.LayoutParams(dot, dot, Gravity.TOP | Gravity.RIGHT));
        addView(iconFrame, new LayoutParams(size, size));
        name = new TextView(context);
        name.setTextColor(Color.WHITE);
        name.setGravity(Gravity.CENTER);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Every tab starts with its dot hidden until refreshState or setRedDotVisible says
        // otherwise.
        setRedDotVisible(false);
        setOnClickListener(this);
    }

    /**
     * Shows the cached icon of the tab and loads it from the url; taps go to the listener.
     */
    public final void loadIcon(String key, String url, TabClickListener tabClickListener) {
        // The listener is kept even when key is null, so a tab with no icon key still reports taps
        // and keeps its default icon.
        listener = tabClickListener;
        if (key != null) {
            icon.setImage(key, url);
        }
    }

    public final void setTabName(String tabName) {
        name.setText(tabName);
    }

    public final void setStatKey(String key) {
        statKey = key;
    }

    public final String getStatKey() {
        return statKey;
    }

    public final void refreshState(String tabId) {
        // The dot follows TabManager's stored state for tabId, so calling this again after that
        // state changes updates the tab.
        setRedDotVisible(TabManager.getInstance().isTabRed(tabId));
    }

    public final void setRedDotVisible(boolean visible) {
        redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // Passes this tab, so the listener can read its stat key through getStatKey.
            listener.onTabClick(this);
        }
    }
}
