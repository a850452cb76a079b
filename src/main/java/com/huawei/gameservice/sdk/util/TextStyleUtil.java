package com.huawei.gameservice.sdk.util;

import android.widget.TextView;

/**
 * The buoy's title and button text style: medium-weight text.
 */
public final class TextStyleUtil {
    private TextStyleUtil() {
    }

    public static void applyTextStyle(TextView textView) {
        if (textView != null) {
            // Fake bold strokes the regular face, so it works with any font.
            textView.getPaint().setFakeBoldText(true);
        }
    }
}
