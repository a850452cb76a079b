/*
 * A dialog in the given theme with a spinner and a message side by side, both inside 16dp padding.
 * setMessage changes the text at any time after construction.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.gameservice.sdk.util.ScreenUtil;

/**
 * A waiting dialog: a spinner and a message.
 */
public class ProgressDialog2 extends Dialog {
    private final TextView message;

    public ProgressDialog2(Context context, int theme) {
        super(context, theme);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = ScreenUtil.dip2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        message = new TextView(context);
        // Only left padding, which keeps the text apart from the spinner.
        message.setPadding(padding, 0, 0, 0);
        layout.addView(message);
        setContentView(layout);
    }

    public final void setMessage(String text) {
        message.setText(text);
    }
}
