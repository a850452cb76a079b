package com.huawei.gameservice.sdk.service;

import android.content.Intent;

/**
 * Builds the intent that opens a public page of the GameBox.
 */
public class ExtPublicProxy {
    /**
     * The GameBox pages that can be opened.
     */
    public enum EXT_PUBLIC_OPEN_TYPE {
        OPEN_TYPE_MY
    }

    private final EXT_PUBLIC_OPEN_TYPE openType;

    public ExtPublicProxy(EXT_PUBLIC_OPEN_TYPE openType) {
        this.openType = openType;
    }

    public final Intent createIntent() {
        Intent intent = new Intent("com.huawei.gamebox.ACTION_EXT_PUBLIC");
        // The intent is bound to this package, so only that app can handle the action.
        intent.setPackage("com.huawei.gamebox");
        intent.putExtra("openType", openType.name());
        // The new-task flag lets the intent start an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
