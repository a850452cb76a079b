/*
 * Parses the user message answer. A nonzero result, or a message StringUtil.isNull rejects, is
 * logged and dropped. Otherwise each msgInfo entry becomes a MsgInfo that ActivityTracker shows as
 * a notification. Every redInfo entry is collected and passed to ActivityTracker in a single
 * markRedTabs call.
 */
package com.huawei.gameservice.sdk.service;

import android.content.Context;

import com.huawei.gameservice.sdk.manager.listener.MessageListener;
import com.huawei.gameservice.sdk.model.MsgInfo;
import com.huawei.gameservice.sdk.model.RedInfo;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the user messages: each message may become a notification, and red infos turn their
 * tabs red.
 */
final class UserMsgCallback implements MessageListener {
    private final ActivityTracker tracker;

    private final Context context;

    UserMsgCallback(ActivityTracker tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public final void onResult(int result, String message) {
        if (result != 0 || StringUtil.isNull(message)) {
            LogUtil.e(ActivityTracker.TAG, "get user msg failed:" + result);
            return;
        }
        try {
            JSONObject json = new JSONObject(message);
            JSONArray msgs = json.optJSONArray("msgInfo");
            // optJSONArray returns null for a missing array and the loop is skipped, so an answer
            // without msgInfo still processes its red infos.
            for (int i = 0; msgs != null && i < msgs.length(); i++) {
                MsgInfo info = new MsgInfo();
                info.fromJson(msgs.getJSONObject(i));
                ActivityTracker.showMsgNotification(info, context);
            }
            JSONArray reds = json.optJSONArray("redInfo");
            List<RedInfo> redInfos = new ArrayList<RedInfo>();
            for (int i = 0; reds != null && i < reds.length(); i++) {
                RedInfo info = new RedInfo();
                info.fromJson(reds.getJSONObject(i));
                redInfos.add(info);
            }
            // Called even with an empty list when redInfo is absent.
            ActivityTracker.markRedTabs(redInfos);
        } catch (Exception e) {
            // Any parse or reflection error stops the remaining work. Notifications already shown
            // stay, but markRedTabs is skipped.
            LogUtil.e(ActivityTracker.TAG, "parse user msg exception, tracker:" + tracker, e);
        }
    }
}
