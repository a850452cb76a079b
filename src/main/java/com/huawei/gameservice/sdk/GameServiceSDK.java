package com.huawei.gameservice.sdk;

import android.app.Activity;

import com.huawei.gameservice.sdk.api.ApiConfig;
import com.huawei.gameservice.sdk.api.GameEventHandler;
import com.huawei.gameservice.sdk.api.LoginApi;
import com.huawei.gameservice.sdk.api.Result;
import com.huawei.gameservice.sdk.manager.FloatWindowManager;
import com.huawei.gameservice.sdk.manager.TaskExecutor;
import com.huawei.gameservice.sdk.manager.listener.MessageListener;
import com.huawei.gameservice.sdk.service.RemoteServiceClient;
import com.huawei.gameservice.sdk.service.realnameauth.AuthListener;
import com.huawei.gameservice.sdk.service.topnotice.TopNoticeService;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.SdkConfig;
import com.huawei.gameservice.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's entry to the Huawei game service.
 */
public final class GameServiceSDK {
    private static final String TAG = GameServiceSDK.class.getSimpleName();

    private GameServiceSDK() {
    }

    /**
     * Inits the SDK; providerAuthority is the FileProvider authority installs use, and the token
     * init needs from Android 7.
     */
    public static void init(Activity activity, String appId, String cpId, String providerAuthority,
        GameEventHandler handler) {
        SdkConfig.getInstance().setProviderAuthority(providerAuthority);
        ApiConfig.getInstance().setParams(activity, appId, cpId, handler);
        ApiConfig.getInstance().setToken(providerAuthority);
        ApiConfig.getInstance().init();
    }

    public static void login(Activity activity, GameEventHandler handler, int loginMode) {
        LoginApi.getInstance().setCallbacks(activity, handler, loginMode);
        LoginApi.getInstance().login();
    }

    /**
     * Asks the GameBox whether the game is up to date: rtnCode 0 is reported as 0, anything
     * else (or no answer) as that code, or 2.
     */
    public static void checkUpdate(Activity activity, final GameEventHandler handler) {
        TaskExecutor.getInstance().checkUpdate(new MessageListener() {
            @Override
            public void onResult(int result, String message) {
                handler.onResult(new Result(rtnCodeOf(result, message)));
            }
        });
    }

    /**
     * Asks the GameBox for the player's real-name state and hands it to the listener.
     */
    public static void checkAccount(Activity activity, final AuthListener listener) {
        TaskExecutor.getInstance().checkRealName(new MessageListener() {
            @Override
            public void onResult(int result, String message) {
                int authResult = AuthListener.AUTH_RESULT_UNKNOWN;
                if (rtnCodeOf(result, message) == 0) {
                    try {
                        authResult = new JSONObject(message).optInt("authResult", AuthListener.AUTH_RESULT_UNKNOWN);
                    } catch (JSONException e) {
                        LogUtil.e(TAG, "check account resp exception", e);
                    }
                }
                listener.onCheckResult(authResult);
            }
        });
    }

    private static int rtnCodeOf(int result, String message) {
        if (result != 0 || StringUtil.isNull(message)) {
            return 2;
        }
        try {
            return new JSONObject(message).optInt("rtnCode", 2);
        } catch (JSONException e) {
            LogUtil.e(TAG, "resp exception", e);
            return 2;
        }
    }

    /**
     * Removes every floating window of the SDK.
     */
    public static void hideFloatWindow(Activity activity) {
        FloatWindowManager.getInstance().removeAllWindows(activity);
        TopNoticeService.getInstance().removeLoginNotice(activity);
    }

    /**
     * Removes the windows and unbinds the GameBox game service.
     */
    public static void destroy(Activity activity) {
        hideFloatWindow(activity);
        RemoteServiceClient.getInstance().terminate();
    }
}
