/*
 * Sends HiAnalytics events for the SDK and holds the session id that prefixes many event keys.
 * reportEvent sends only after loadExperienceSetting has found the secure setting
 * "user_experience_involved" equal to 1. Events are dropped before that call, or when the setting
 * has any other value.
 */
package com.huawei.gameservice.sdk.service;

import android.content.Context;
import android.provider.Settings;

import com.hianalytics.android.v1.HiAnalytics;
import com.huawei.gameservice.sdk.api.ApiConfig;
import com.huawei.gameservice.sdk.manager.AccountManager;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.util.UUID;

public class StatService {
    
    private static StatService instance;
    /**
     * Empty until resetSessionId runs, so keys built before then start with an empty segment.
     */
    private String sessionId = "";
    private boolean experienceEnabled = false;
    
    public static StatService getInstance() {
        synchronized (StatService.class) {
            if (instance == null) {
                instance = new StatService();
            }
        }
        
        return instance;
    }
    
    public final synchronized String getSessionId(boolean isContainTime) {
        if (isContainTime) {
            // For example, session "ab12" yields "ab12|" followed by the current time in
            // milliseconds.
            return sessionId + '|' + System.currentTimeMillis();
        }
        return sessionId;
    }
    
    public final void loadExperienceSetting(Context context) {
        int experience = 0;
        try {
            // A missing setting reads as 0, and a thrown exception keeps 0; both disable
            // reporting.
            experience = Settings.Secure.getInt(
                    context.getContentResolver(), "user_experience_involved", 0);
        } catch (Exception e) {
            LogUtil.e("HianalyticService", "setOpenUserExperienceInvolved exception", e);
        }
        
        LogUtil.d("HianalyticService", "experience = " + experience);
        
        if (experience == 1) {
            experienceEnabled = true;
        } else {
            experienceEnabled = false;
        }
    }
    
    public final void reportEvent(Context context, String eventId, String versionCode, String key) {
        if (experienceEnabled) {
            // The value joins versionCode, account id, package name, app id, a fixed number and
            // key, separated by '|'.
            String value = versionCode + '|' 
                    + AccountManager.getInstance().getAccountId() + '|'
                    + context.getPackageName() + '|'
                    + ApiConfig.getInstance().getAppId() + '|' 
                    + "70101301" + '|' + key;
            LogUtil.d("HianalyticService", "checkHianalyticPluginLoad=" + true + " key= " 
                            + eventId + " value=" + value);
            HiAnalytics.onEvent(context, eventId, value);
        }
    }
    
    public final synchronized void resetSessionId() {
        // A random UUID with its hyphens removed, which leaves 32 hex characters.
        sessionId = UUID.randomUUID().toString().replaceAll("-", "");
    }
    
}
