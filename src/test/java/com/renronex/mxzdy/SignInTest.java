/*
 * Robolectric tests of the game's sign-in through the Huawei game service SDK. Each test builds a
 * GameHost from a JSON object of GameBox answers keyed by method name, launches it, and then
 * checks the toasts and activity starts that GameHost records in seen. Sign-in state is read by
 * reflection from the static isLogin field of SDK_HuaWei_pay. Most tests accept the user agreement
 * first; others refuse it, refuse init through initCode, or remove the appId setting before
 * launch.
 */
package com.renronex.mxzdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.renronex.othersdk.TelephoneUtils;

import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static boolean signedIn() {
        // The cast unboxes the field's value, so a null isLogin throws here instead of reading as
        // false.
        return (Boolean) GameHost.getStatic("com.renronex.othersdk.SDK_HuaWei_pay", "isLogin");
    }

    /** Starts the game with the GameBox answering from data and accepts the user agreement. */
    private static GameHost startAndAgree(String data) throws Exception {
        GameHost host = new GameHost(null, new JSONObject(data)).launch();
        // Checked before tapping, so a launch that never reached the SDK's DummyActivity fails
        // here rather than at the dialog tap.
        assertTrue(host.seen.contains("activity started: com.huawei.gameservice.sdk.view.DummyActivity"));
        host.tapDialog(DialogInterface.BUTTON_POSITIVE);
        return host;
    }

    @Test
    public void aUserIdSignsIn() throws Exception {
        // A login answer with rtnCode 0 and a userID is the success case. The null playerInfo in
        // getPlayerInfo must not break sign-in.
        GameHost host = startAndAgree("{login:{rtnCode:0,userID:'900086'},checkUpdate:{rtnCode:0},"
            + "getNotice:{},getPlayerInfo:{rtnCode:1,playerInfo:null}}");

        assertTrue(host.seen.contains("toast: 登录成功"));
        assertFalse(host.seen.contains("toast: 取消更新"));
        assertTrue(signedIn());
        // Every RemoteServiceClient log entry is scanned, so a ClassCastException that is caught
        // and only logged still fails the test.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RemoteServiceClient")) {
            assertFalse(item.msg, item.throwable instanceof ClassCastException);
        }
    }

    @Test
    public void aRefusedInitUnbindsTheGameBoxOnce() throws Exception {
        // No dialog is tapped: the nonzero initCode 3 should end init with the failure toast on
        // its own.
        GameHost host = new GameHost(null, new JSONObject("{initCode:3,login:{rtnCode:0,userID:'900086'}}")).launch();
        assertTrue(host.seen.contains("toast: 初始化失败"));

        GameServiceSDK.destroy(host.game());
        // Exactly one unbind, so destroy after a refused init neither skips the GameBox connection
        // nor unbinds it twice.
        assertEquals(1, shadowOf(host.app).getUnboundServiceConnections().size());
    }

    @Test
    public void aRefusedSignInAndAFailedUpdateCheckAreShown() throws Exception {
        // There is no checkUpdate entry, so the update check never gets an answer and should end
        // in the 取消更新 toast.
        GameHost host = startAndAgree("{login:{rtnCode:5,userID:'900086'}}");

        assertTrue(host.seen.contains("toast: 登录失败"));
        assertTrue(host.seen.contains("toast: 取消更新"));
        assertFalse(signedIn());
    }

    @Test
    public void noAnswerFromTheGameBoxIsAFailedSignIn() throws Exception {
        GameHost host = startAndAgree("{checkUpdate:{rtnCode:0}}");

        assertTrue(host.seen.contains("toast: 登录失败"));
        assertFalse(signedIn());
    }

    @Test
    public void refusingTheUserAgreementEndsInit() throws Exception {
        GameHost host = new GameHost(null, new JSONObject("{login:{rtnCode:0,userID:'900086'}}")).launch();
        host.tapDialog(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(host.seen.contains("toast: 初始化失败"));
        assertFalse(host.seen.contains("toast: 登录成功"));
    }

    @Test
    public void initIsRefusedWithoutTheAppId() throws Exception {
        GameHost host = new GameHost(null, new JSONObject("{login:{rtnCode:0,userID:'900086'}}"));
        // Called before the removal, so the settings Properties are in place to remove appId from;
        // launch then runs without it.
        TelephoneUtils.getStrValue(host.app, "appId");
        ((Properties) GameHost.getStatic("com.renronex.othersdk.TelephoneUtils", "settings")).remove("appId");
        host.launch();

        assertTrue(host.seen.contains("toast: 初始化失败"));
        assertFalse(host.seen.contains("activity started: com.huawei.gameservice.sdk.view.DummyActivity"));
    }
}
