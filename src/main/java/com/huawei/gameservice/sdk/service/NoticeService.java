/*
 * Shows a map of notices as a chain of non-cancelable dialogs, one per entry, with the key as
 * title and the value as message. Each confirm press dismisses its dialog and shows the next
 * entry. The callback runs once the list is used up or the activity is finishing, so a null or
 * empty map completes at once.
 */
package com.huawei.gameservice.sdk.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.huawei.gameservice.sdk.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the notices one dialog at a time (title, content, confirm) and completes the callback
 * after the last one.
 */
public class NoticeService {
    /**
     * Lazily created singleton; the synchronized getter guards its creation.
     */
    private static NoticeService instance;

    public static synchronized NoticeService getInstance() {
        if (instance == null) {
            instance = new NoticeService();
        }
        return instance;
    }

    public final void showNotices(Activity activity, Map<String, String> notices, CallbackBase callback) {
        // Entries are copied into a list so they can be addressed by index. Their order is the
        // map's iteration order.
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>();
        if (notices != null) {
            list.addAll(notices.entrySet());
        }
        showNext(activity, list, 0, callback);
    }

    private void showNext(final Activity activity, final List<Map.Entry<String, String>> notices, final int index,
        final CallbackBase callback) {
        if (index >= notices.size() || activity.isFinishing()) {
            callback.onCompleted();
            return;
        }
        new AlertDialog.Builder(activity).setTitle(notices.get(index).getKey())
            .setMessage(notices.get(index).getValue())
            .setCancelable(false)
            .setPositiveButton(PackageUtil.getString(activity, "buoy_confirm"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    showNext(activity, notices, index + 1, callback);
                }
            })
            .show();
    }
}
