/*
 * A holder of what a notification shows and opens. Its fields are package-private and are read
 * directly by NotificationHelper.
 */
package com.huawei.gameservice.sdk.view;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * What a notification shows and opens.
 */
public class NotificationInfo {
    String title;

    String content;

    /**
     * Opened when the notification is tapped; with null, tapping opens nothing.
     */
    Intent intent;

    /**
     * A drawable resource id, used as the notification's small icon.
     */
    int smallIcon;

    Bitmap largeIcon;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
    }
}
