/*
 * Builds and posts one notification from a NotificationInfo. On API 26 and later it first
 * registers the channel, then uses the channel builder. A shared counter gives each post both its
 * notification id and its PendingIntent request code.
 */
package com.huawei.gameservice.sdk.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * Posts the SDK's notifications on the "buoy" channel; a tap opens the notification's intent.
 */
public final class NotificationHelper {
    private static final String CHANNEL = "buoy";

    private static int nextId = 1;

    private NotificationHelper() {
    }

    public static void show(Context context, NotificationInfo info) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            // The channel is named after this notification's title; the platform lets the same
            // channel id be created again.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, info.title,
                NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(info.title).setContentText(info.content).setSmallIcon(info.smallIcon)
            .setLargeIcon(info.largeIcon).setAutoCancel(true);
        if (info.intent != null) {
            // nextId is the request code as well, so with FLAG_UPDATE_CURRENT each post keeps its
            // own intent instead of replacing an earlier one's.
            builder.setContentIntent(PendingIntent.getActivity(context, nextId, info.intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // The id is used and then incremented, so every post gets a new id (1, 2, 3...) and no
        // earlier notification is replaced.
        manager.notify(nextId++, builder.build());
    }
}
