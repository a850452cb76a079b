/*
 * Holds the process-wide init parameters and runs SDK initialization. Callers call setParams, and
 * setToken where a token is required, before init. init checks them and sends Result(4) to the
 * GameEventHandler on any failure. Otherwise it prepares local storage, the user store, the player
 * manager, the game sign and stats, then hands three init tasks to an InitTaskRunner with this
 * object as the listener. When the runner calls onResult, initialized becomes true and the
 * runner's code is passed to the handler as a Result.
 */
package com.huawei.gameservice.sdk.api;

import android.app.Activity;

import com.huawei.gameservice.sdk.manager.LocalStorageManager;
import com.huawei.gameservice.sdk.manager.PlayerManager;
import com.huawei.gameservice.sdk.manager.TaskExecutor;
import com.huawei.gameservice.sdk.manager.UserInfoStore;
import com.huawei.gameservice.sdk.manager.task.InitTaskRunner;
import com.huawei.gameservice.sdk.manager.listener.MessageListener;
import com.huawei.gameservice.sdk.manager.task.init.ConfigInitTask;
import com.huawei.gameservice.sdk.manager.task.init.PermissionInitTask;
import com.huawei.gameservice.sdk.manager.task.init.SdkInitTask;
import com.huawei.gameservice.sdk.service.StatService;
import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

/**
 * the init class of the game service sdk
 */
public class ApiConfig implements MessageListener {

    private static final String TAG = ApiConfig.class.getSimpleName();

    /**
     * Created lazily; getInstance is synchronized so two first calls cannot build two instances.
     */
    private static ApiConfig instance = null;

    private Activity activity = null;

    private String appId = null;

    private String cpId = null;

    private String token;

    private GameEventHandler handler = null;

    /**
     * Cleared at the start of each init and set only in onResult, whatever code arrives, so it
     * means the last run finished, not that it succeeded.
     */
    private boolean initialized = false;

    public static synchronized ApiConfig getInstance() {
        if (instance == null) {
            instance = new ApiConfig();
        }
        return instance;
    }

    /**
     * Set the params
     *
     * @param activity activity that the interface be called
     * @param appId    app id
     * @param cpId     cp id
     * @param handler  the handler of the caller
     */
    public final void setParams(Activity activity, String appId, String cpId, GameEventHandler handler) {
        // Nothing is checked here; a missing value is only caught by the next init.
        this.activity = activity;
        this.appId = appId;
        this.cpId = cpId;
        this.handler = handler;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    /**
     * A null result is dropped silently, and a missing handler is only logged, so the caller gets
     * no callback in either case.
     */
    private void notifyResult(Result result) {
        if (result != null) {
            if (handler == null) {
                LogUtil.e(TAG, "mHandler is null");
            } else {
                LogUtil.i(TAG, "[HuaweiGameService]notify the result to the caller");
                handler.onResult(result);
            }
        }
    }

    public final boolean isInitialized() {
        LogUtil.d(TAG, "call the method [checkInit]");
        return initialized;
    }

    /**
     * the start portal for the init method
     */
    public final void init() {
        // Reset first so that a re-init which fails validation leaves the flag false.
        initialized = false;
        LogUtil.i(TAG, "[HuaweiGameService]-->>init api");
        // Checks stop at the first missing value, so a null activity and an empty appId log only
        // the activity message. Every failure ends in the same Result(4).
        boolean success = true;
        if (activity == null) {
            LogUtil.e(TAG, "checkParams: the param [mActivity] is null");
            success = false;
        } else if (StringUtil.isNull(appId)) {
            LogUtil.e(TAG, "checkParams: the param [mAppId] is null");
            success = false;
        } else if (StringUtil.isNull(cpId)) {
            LogUtil.e(TAG, "checkParams: the param [mCpId] is null");
            success = false;
        } else if (handler == null) {
            LogUtil.e(TAG, "checkParams: the param [mHandler] is null");
            success = false;
        } else {
            // DeviceUtil is initialized before its version is read. When that version is 24 or
            // more, a missing token fails the check; below 24 the token is not needed.
            DeviceUtil.init(activity);
            if (DeviceUtil.getSdkVersion() >= 24 && StringUtil.isNull(token)) {
                success = false;
            }
        }
        if (!success) {
            LogUtil.e(TAG, "check params error, result:4");
            notifyResult(new Result(4));
            return;
        }
        LocalStorageManager.getInstance().initPreferences(activity);
        UserInfoStore.getInstance().init(activity);
        PlayerManager.getInstance().init(activity);
        // The same timestamp goes to getGameSign and setGameSign, so the stored sign always
        // matches the ts it was made with.
        String ts = String.valueOf(System.currentTimeMillis());
        String sign = handler.getGameSign(appId, cpId, ts);
        TaskExecutor.getInstance().setGameSign(activity, sign, ts);
        DeviceUtil.init(activity);
        StatService.getInstance().loadExperienceSetting(activity);
        // The session id is reset before the init event is reported, so the event carries the new
        // session.
        StatService.getInstance().resetSessionId();
        StatService.getInstance().reportEvent(activity, "15060106", "01",
            StatService.getInstance().getSessionId(true));

        // Tasks are added in SDK, permission, config order. Passing this object as the
        // MessageListener makes onResult the point where init completes.
        InitTaskRunner runner = new InitTaskRunner();
        runner.addTask(new SdkInitTask(activity));
        runner.addTask(new PermissionInitTask(activity));
        runner.addTask(new ConfigInitTask(activity));
        LogUtil.d(TAG, "start to run the init tasks");
        runner.execute(ApiConfig.this);
    }

    @Override
    public final void onResult(int result, String msg) {
        LogUtil.i(TAG, "[HuaweiGameService]<<--init api end, the result is " + result);
        initialized = true;
        notifyResult(new Result(result));
    }

    public final String getAppId() {
        return appId;
    }

    public final String getCpId() {
        return cpId;
    }

    public final Activity getActivity() {
        return activity;
    }

    public final String getToken() {
        return token;
    }
}
