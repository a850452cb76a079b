/*
 * Runs the login flow as a singleton. setCallbacks supplies the activity, handler and login mode;
 * login starts a TaskExecutor request with this object as the listener; onResult parses the JSON
 * reply. A reply with result 0, rtnCode 0 and a non-empty userID becomes a success UserResult. On
 * success it stores the account id, reports timing stats and starts PostLoginApi with the same
 * callbacks. Other replies report a failure event and send UserResult(2); a parse error or a
 * missing userID also clears the account id. cancelFlag and retryCount are reset per login and
 * read only by the success report.
 */
package com.huawei.gameservice.sdk.api;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.gameservice.sdk.manager.AccountManager;
import com.huawei.gameservice.sdk.manager.TaskExecutor;
import com.huawei.gameservice.sdk.manager.UserInfoStore;
import com.huawei.gameservice.sdk.manager.listener.MessageListener;
import com.huawei.gameservice.sdk.service.StatService;
import com.huawei.gameservice.sdk.util.DeviceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * the login api
 */
public class LoginApi implements MessageListener {

    private static final String TAG = LoginApi.class.getSimpleName();

    private static LoginApi instance = null;

    protected Activity activity = null;

    protected GameEventHandler handler = null;

    /**
     * Passed unchanged to TaskExecutor.login and to PostLoginApi.
     */
    protected int loginMode;

    /**
     * Stays -1 until a reply carries rtnCode. It is reset in login so a code from an earlier
     * attempt is not reported, and it is included in the failure event.
     */
    protected int rtnCode = -1;

    /**
     * loginTime minus startTime. For example, a login started at 1000 ms that succeeds at 1850 ms
     * gives 850.
     */
    protected long costTime;

    protected long loginTime;

    private long startTime;

    /**
     * 0 by default; markCancelled sets it to 1.
     */
    private int cancelFlag = 0;

    private int retryCount = 0;

    /**
     * get the instance of the LoginApi
     *
     * @return instance
     */
    public static synchronized LoginApi getInstance() {
        if (instance == null) {
            instance = new LoginApi();
        }
        return instance;
    }

    /**
     * Must be called before login, which answers UserResult(4) when the activity or the handler is
     * missing.
     */
    public void setCallbacks(Activity activity, GameEventHandler handler, int loginMode) {
        this.activity = activity;
        this.handler = handler;
        this.loginMode = loginMode;
    }

    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * deliver the UserResult to the handle
     *
     * @param result result
     */
    public final void deliverResult(UserResult result) {
        // A null result is replaced by UserResult(4). A missing handler is only logged, and the
        // result is lost.
        LogUtil.i(TAG, "[HuaweiGameService]<<--login api");
        if (handler == null) {
            LogUtil.e(TAG, "mHandler is null");
        } else {
            if (result == null) {
                LogUtil.i(TAG, "[HuaweiGameService]<<--login api, the result:4");
                UserResult userResult = new UserResult(4);
                handler.onResult(userResult);
            } else {
                LogUtil.i(TAG, "[HuaweiGameService]<<--login api, the result:" + result.toString());
                handler.onResult(result);
            }
        }
    }

    protected final void reportLoginFailure(String eventID) {
        // The extra field joins session id, rtnCode, device info and system info with '|'. When no
        // rtnCode arrived, the second part is -1.
        StatService.getInstance().reportEvent(activity, eventID, "01",
            StatService.getInstance().getSessionId(true) + "|" + rtnCode + "|" + DeviceUtil.getDeviceInfo()
                + "|" + DeviceUtil.getSystemInfo());

        LogUtil.i(TAG, "[HuaweiGameService]<<---login api, the result is 2");
        UserResult userResult = new UserResult(2);
        handler.onResult(userResult);
    }

    /**
     * login method
     */
    public void login() {
        LogUtil.i(TAG, "[HuaweiGameService]-->>login api");
        boolean success = (activity != null && handler != null);

        if (!success) {
            deliverResult(new UserResult(4));
            return;
        }

        rtnCode = -1;
        String userInfo = UserInfoStore.getInstance().getUserInfo();
        String defaultUserInfo = UserInfoStore.getInstance().getDefaultUserInfo();

        // Sent only when both stored user-info strings are non-empty, as
        // "userInfo|defaultUserInfo"; if either is missing, an empty string goes out.
        String str = "";
        if (!TextUtils.isEmpty(userInfo) && !TextUtils.isEmpty(defaultUserInfo)) {
            str = userInfo + "|" + defaultUserInfo;
        }
        StatService.getInstance().reportEvent(activity, "15100106", "01",
            StatService.getInstance().getSessionId(true));

        // The clock and counters restart just before the request, so costTime and the counters
        // describe this attempt only.
        startTime = System.currentTimeMillis();
        cancelFlag = 0;
        retryCount = 0;
        TaskExecutor.getInstance().login(loginMode, 0, str, this);
    }

    @Override
    public void onResult(int result, String data) {
        // Empty data fails regardless of the result code.
        if (TextUtils.isEmpty(data)) {
            LogUtil.e(TAG, "login resp is null");
            reportLoginFailure("15100406");
        } else {
            LogUtil.d(TAG, "login result:" + result + ", data:" + data);

            if (result != 0) {
                reportLoginFailure("15100406");
            } else {
                try {
                    JSONObject object = new JSONObject(data);
                    // Without rtnCode the value stays -1, which fails the success check below.
                    if (object.has("rtnCode")) {
                        rtnCode = object.getInt("rtnCode");
                    }
                    LogUtil.d(TAG, "onResult rtnCode:" + rtnCode);
                    // Success needs rtnCode 0 and a non-empty userID. Anything else falls through
                    // to the account reset and failure report after the try block.
                    if (rtnCode == 0 && object.has("userID")) {
                        String userId = object.getString("userID");
                        if (!TextUtils.isEmpty(userId)) {
                            UserResult userResult = new UserResult(0);
                            userResult.gameAuthSign = "";
                            userResult.isAuth = 0;
                            userResult.isChange = 0;
                            userResult.ts = "";
                            userResult.playerId = userId;
                            userResult.displayName = "";

                            UserInfoStore.getInstance().clearUserInfo();
                            AccountManager.getInstance().setAccountId(userId);
                            loginTime = System.currentTimeMillis();
                            costTime = loginTime - startTime;
                            StatService.getInstance().reportEvent(activity, "15100206", "01",
                                StatService.getInstance().getSessionId(true) + "|" + costTime + "|" + retryCount + "|"
                                    + cancelFlag);
                            LogUtil.i(TAG, "[HuaweiGameService]<<---authlogin api, the result:"
                                + userResult.toString());
                            // The caller receives the success result before PostLoginApi is
                            // started.
                            handler.onResult(userResult);
                            PostLoginApi.getInstance().setCallbacks(this.activity, handler, loginMode);
                            PostLoginApi.getInstance().login();
                            // Returning here skips the failure handling that follows the try
                            // block.
                            return;
                        }
                    }
                } catch (JSONException e) {
                    LogUtil.e(TAG, "loginresp exception", e);
                } catch (IllegalArgumentException e) {
                    LogUtil.e(TAG, "login resp exception", e);
                } catch (Exception e) {
                    LogUtil.e(TAG, "login resp Exception.", e);
                }
                // Reached on any exception and on a result-0 reply that is not a success.
                AccountManager.getInstance().setAccountId("");
                reportLoginFailure("15100406");
            }
        }
    }

    /**
     * The GameBox's check of the game's sign: 0 passed.
     *
     * @param type the check result
     */
    public final void onCheckSignResult(int type) {
        if (type == 0) {
            LogUtil.i(TAG, "the game sign is checked");
        } else {
            LogUtil.e(TAG, "the game sign check failed:" + type);
        }
    }

    /**
     * the cancel method
     */
    public final void markCancelled() {
        // Affects only the cancel field of the success stat event, not the request itself.
        cancelFlag = 1;
    }
}
