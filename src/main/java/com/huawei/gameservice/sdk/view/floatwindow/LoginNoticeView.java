/*
 * Stacks two full-size children in one frame: a strip filled with a colour, then a row on top of
 * it with the game icon and a welcome text. The text is the welcome string resource formatted with
 * the user name. The constructor builds the whole view. The two getters hand out the strip and the
 * row on their own, so a caller can handle each one apart.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.gameservice.sdk.util.PackageUtil;
import com.huawei.gameservice.sdk.util.ScreenUtil;

/**
 * The top login notice: a blurred strip behind a row with the game icon and the welcome text.
 */
public class LoginNoticeView extends FrameLayout {
    private final View blurTarget;

    private final LinearLayout content;

    public LoginNoticeView(Activity activity, String userName) {
        super(activity);
        blurTarget = new View(activity);
        blurTarget.setBackgroundColor(Color.parseColor("#CC222222"));
        // Added first, so it draws underneath the content row.
        addView(blurTarget, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        // 12dp, used for the row's side padding and again as the gap between the icon and the
        // text.
        int padding = ScreenUtil.dp2px(activity, 12f);
        content.setPadding(padding, 0, padding, 0);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(PackageUtil.getDrawableId(activity, "buoy_game_icon"));
        int iconSize = ScreenUtil.dp2px(activity, 36f);
        content.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        // The user name fills the format argument of the string resource.
        text.setText(activity.getString(PackageUtil.getStringId(activity, "buoy_login_notice_welcome"), userName));
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        // Added last, so it draws above the strip.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getBlurTarget() {
        return blurTarget;
    }

    public View getContentView() {
        return content;
    }
}
