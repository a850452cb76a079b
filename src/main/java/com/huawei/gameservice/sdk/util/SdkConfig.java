package com.huawei.gameservice.sdk.util;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK settings: the window mode, the tabs the SDK serves itself, and the FileProvider authority
 * given to GameServiceSDK.init.
 */
public final class SdkConfig {
    /**
     * Buoy windows belong to the game activity.
     */
    public static DisplayMode displayMode = DisplayMode.ACTIVITY_MODE;

    /**
     * Tabs served by the SDK itself, by statKey; their red dots are not stored.
     */
    public static final Map<String, String> NATIVE_TABS = new HashMap<String, String>();

    static {
        // Key and value are the same statKey; lookups go by key.
        NATIVE_TABS.put("record", "record");
    }

    private static SdkConfig instance;

    /**
     * Null until set from GameServiceSDK.init.
     */
    private String providerAuthority;

    /**
     * Synchronized so two threads cannot each create their own instance.
     */
    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public String getProviderAuthority() {
        return providerAuthority;
    }

    public void setProviderAuthority(String providerAuthority) {
        this.providerAuthority = providerAuthority;
    }
}
