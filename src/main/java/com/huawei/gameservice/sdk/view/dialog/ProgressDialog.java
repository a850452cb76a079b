/*
 * A dialog that cannot be cancelled, with a horizontal bar on a 0 to 100 scale and a percentage
 * line below it. setProgress converts a byte count into that scale.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.gameservice.sdk.util.ScreenUtil;

/**
 * A download's progress: a bar and its percentage.
 */
public class ProgressDialog extends Dialog {
    private final ProgressBar bar;

    private final TextView percent;

    public ProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = ScreenUtil.dip2px(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        layout.addView(bar);
        percent = new TextView(context);
        layout.addView(percent);
        setContentView(layout);
    }

    public final void setProgress(long count, long contentLength) {
        // Integer percent, rounded down; 512 of 2048 gives 51200 / 2048 = 25. A length of zero or
        // less shows 0 instead of dividing.
        int value = contentLength > 0 ? (int) (count * 100 / contentLength) : 0;
        bar.setProgress(value);
        percent.setText(value + "%");
    }
}
