/*
 * Drives the buy path from the engine's call through the confirm dialog and the Huawei pay manager
 * to the engine callback, then checks which outcome the engine hears. Each case signs in with
 * GameBox data. It then sets how PayServiceStandIn answers by calling payWith with a key read from
 * the game's settings. Finally it reads whether interactionSuccess or interactionFaild reached the
 * engine. Two further cases cover a price the order refuses and a second pay call made right after
 * the first.
 */
package com.renronex.mxzdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.huawei.gamebox.standin.PayServiceStandIn;
import com.huawei.gameservice.sdk.api.GameEventHandler;
import com.huawei.gameservice.sdk.api.Result;
import com.huawei.gameservice.sdk.manager.HuaweiPayManager;
import com.renronex.core.Comtants;
import com.renronex.mxzdy.egame.AppActivity;
import com.renronex.othersdk.TelephoneUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * These are the exact lines the host records when the engine is told a buy succeeded or
     * failed; buy returns whichever of the two shows up.
     */
    private static final String SUCCESS = "engine: interactionSuccess()";

    private static final String FAILURE = "engine: interactionFaild()";

    /** The game, signed in with the GameBox; settingsToDrop are Huawei settings it lacks. */
    private static GameHost signedIn(String... settingsToDrop) throws Exception {
        // Login answers rtnCode 0 with a user id, and the update check answers rtnCode 0, so
        // confirming the dialog shown at launch ends in the sign-in toast checked below.
        GameHost host = new GameHost(null, new JSONObject("{login:{rtnCode:0,userID:'900086'},checkUpdate:{rtnCode:0}}"));
        // Reading one setting first makes TelephoneUtils load its table, so the static Properties
        // exists before entries are removed from it.
        TelephoneUtils.getStrValue(host.app, "appId");
        for (String setting : settingsToDrop) {
            ((Properties) GameHost.getStatic("com.renronex.othersdk.TelephoneUtils", "settings")).remove(setting);
        }
        // Settings are dropped before launch, so the game never sees them.
        host.launch();
        host.tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.seen.contains("toast: 登录成功"));
        return host;
    }

    /** The engine buys pricing point 6 (购买20钻石, 2 yuan) and the player answers the confirm dialog. */
    private static String buy(GameHost host, int answer) {
        AppActivity.interactionForJava(6);
        host.settle();
        assertTrue(host.seen.contains("dialog: 尊敬的玩家，您即将购买购买20钻石道具,资费2元 |  [确定] [取消]"));
        host.tapDialog(answer);
        // Waits for either engine line and returns the one seen, so callers compare it with
        // SUCCESS or FAILURE.
        return host.awaitSeen(SUCCESS, FAILURE);
    }

    @Test
    public void aPaidBuyReachesTheEngine() throws Exception {
        GameHost host = signedIn();
        // Results are signed with the game's PAY_RSA_PRIVATE setting; the BUO_SECRET case below
        // shows that a result signed with any other key fails.
        PayServiceStandIn.payWith(TelephoneUtils.getStrValue(host.app, "PAY_RSA_PRIVATE"));

        assertEquals(SUCCESS, buy(host, DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void anUnpaidBuyFails() throws Exception {
        // Without a payWith call, no paid result comes back and the engine hears failure.
        assertEquals(FAILURE, buy(signedIn(), DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void cancelAtTheDialogFailsWithoutPaying() throws Exception {
        GameHost host = signedIn();
        PayServiceStandIn.payWith(TelephoneUtils.getStrValue(host.app, "PAY_RSA_PRIVATE"));

        assertEquals(FAILURE, buy(host, DialogInterface.BUTTON_NEGATIVE));
        // Three more seconds pass to show that no late success follows the cancel.
        host.waitFor(3000);
        assertFalse(host.seen.contains(SUCCESS));
    }

    @Test
    public void aResultSignedWithAnotherKeyFails() throws Exception {
        GameHost host = signedIn();
        PayServiceStandIn.payWith(TelephoneUtils.getStrValue(host.app, "BUO_SECRET"));

        assertEquals(FAILURE, buy(host, DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void anOrderWithoutARequiredKeyFails() throws Exception {
        // The company setting is dropped, so the buy fails even though the result is signed
        // correctly.
        GameHost host = signedIn("company");
        PayServiceStandIn.payWith(TelephoneUtils.getStrValue(host.app, "PAY_RSA_PRIVATE"));

        assertEquals(FAILURE, buy(host, DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void aPriceWithoutTwoDecimalsIsRefused() throws Exception {
        GameHost host = signedIn();
        // A price of "2" lacks two decimals, so confirming the dialog ends in the refusal toast.
        Comtants.OurMap.get("TOOL6").setOtherPrice("2");

        AppActivity.interactionForJava(6);
        host.settle();
        host.tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(host.seen.contains("toast: 价格必填且精确到小数点后两位"));
    }

    @Test
    public void aSecondPayWithinOneSecondIsRefused() throws Exception {
        GameHost host = signedIn();
        // The order holds eight keys, each set to "x", and the handler below does nothing.
        Map<String, Object> order = new HashMap<String, Object>();
        for (String key : new String[] {"applicationID", "userID", "userName", "amount", "productName", "productDesc",
            "requestId", "sign"}) {
            order.put(key, "x");
        }
        GameEventHandler handler = new GameEventHandler() {
            @Override
            public void onResult(Result result) {
            }

            @Override
            public String getGameSign(String appId, String cpId, String ts) {
                return null;
            }
        };

        assertTrue(HuaweiPayManager.getInstance().pay(host.game(), order, handler));
        // The first pay call is accepted, but an equal copy sent straight after is refused, so the
        // refusal does not rely on reusing the same map object.
        assertFalse(HuaweiPayManager.getInstance().pay(host.game(), new HashMap<String, Object>(order), handler));
    }
}
