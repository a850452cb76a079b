package com.huawei.gameservice.sdk.api;

import android.app.Activity;

import com.huawei.gameservice.sdk.manager.BuoyNoticeLoader;
import com.huawei.gameservice.sdk.manager.TaskExecutor;
import com.huawei.gameservice.sdk.manager.listener.MessageListener;
import com.huawei.gameservice.sdk.service.topnotice.TopNoticeService;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

import org.json.JSONObject;

/**
 * After sign-in: the top login notice with the player's name, and the notices that lead to the
 * buoy.
 */
public class PostLoginApi implements MessageListener {
    private static final String TAG = PostLoginApi.class.getSimpleName();

    private static PostLoginApi instance;

    private Activity activity;

    public static synchronized PostLoginApi getInstance() {
        if (instance == null) {
            instance = new PostLoginApi();
        }
        return instance;
    }

    /**
     * The handler and mode of the sign-in are not needed after it.
     */
    public void setCallbacks(Activity activity, GameEventHandler handler, int loginMode) {
        this.activity = activity;
    }

    public void login() {
        if (activity == null) {
            LogUtil.e(TAG, "activity is null");
            return;
        }
        TaskExecutor.getInstance().execute(this);
        new BuoyNoticeLoader(activity).requestNotice(true);
    }

    /**
     * The player info answer: its role name is the name the notice shows.
     */
    @Override
    public void onResult(int result, String message) {
        if (result != 0 || StringUtil.isNull(message)) {
            LogUtil.e(TAG, "no player info for the login notice");
            return;
        }
        try {
            JSONObject info = new JSONObject(message).optJSONObject("playerInfo");
            if (info != null) {
                TopNoticeService.getInstance().showLoginNotice(activity, info.optString("roleName"));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "player info resp exception", e);
        }
    }
}
