/*
 * Calls the static entry points the engine uses on AppActivity and checks what follows. Level
 * reports reach the analytics agent's log, and settings, prizes and a toast go back to the engine.
 * The exit dialog leads to a System.exit that GameHost traps, and statistics events depend on a
 * secure setting. Results are read from ShadowLog by tag and from the host's ordered record.
 */
package com.renronex.mxzdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.provider.Settings;

import com.renronex.mxzdy.egame.AppActivity;
import com.renronex.psdk.RenroNex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EngineCallsTest {
    /**
     * Counts log lines under the MobclickAgent tag equal to the message; within a test the log
     * only grows, so counts are cumulative.
     */
    private static int umengSaid(String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            count += message.equals(item.msg) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void levelReportsReachUmengOnlyWhenSwitchedOnAndForKnownStates() {
        GameHost host = new GameHost(null, null).launch();
        // The agent's warning for finishing or failing a level never started; a rise in its count
        // shows that a report reached the agent.
        String failedUnstarted = "finishLevel(or failLevel) called before startLevel";

        // State 2 on level 4 raises the count to 1 and sets youpass to the level number.
        AppActivity.LevelInfo("4", 2);
        host.settle();
        assertEquals(4, RenroNex.youpass);
        assertEquals(1, umengSaid(failedUnstarted));

        // State 7 adds no warning even with reports on, and u1 = 0 keeps state 2 on level 6 from
        // adding one, while youpass still follows to 6.
        AppActivity.LevelInfo("5", 7);
        RenroNex.u1 = 0;
        AppActivity.LevelInfo("6", 2);
        host.settle();
        assertEquals(6, RenroNex.youpass);
        assertEquals(1, umengSaid(failedUnstarted));
    }

    @Test
    public void mediaCodePrizesAndToastReachTheEngineAndThePlayer() {
        GameHost host = new GameHost(null, null).launch();

        // GetMediaCode answers at once; the prize and toast calls are checked only after settle
        // has collected what they caused.
        assertEquals("TPCP", AppActivity.GetMediaCode());
        AppActivity.getActivitiesPrize();
        AppActivity.showNoGoldToast();
        host.settle();

        // Engine calls are cocos2dx log lines that look() turns into engine entries; containsAll
        // ignores their order and any other entries.
        List<String> expected = Arrays.asList("engine: setTariffEnable(true)", "engine: setGiftTypeAEnable(false)",
            "engine: setGiftTypeBEnable(true)", "engine: setPurchesButtonEnable(true)",
            "engine: setComplaintsEnable(false)", "engine: putActivitiesPrize(3, 1:100, 2:20, 3:500)",
            "toast: 钻石不足");
        assertTrue(host.seen.toString(), host.seen.containsAll(expected));
    }

    @Test
    public void exitAsksFirstAndEndsTheGameOnConfirm() {
        GameHost host = new GameHost(null, null).launch();

        AppActivity.showExitFunction();
        host.settle();
        assertTrue(host.seen.contains("dialog: | 是否确定退出游戏 [确定] [取消]"));
        // Cancel leaves exitStatus null and the game activity not finishing.
        host.tapDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(host.exitStatus);
        assertFalse(host.game().isFinishing());

        AppActivity.showExitFunction();
        host.settle();
        // Confirm leads the game to call System.exit; the security manager throws ExitTrapped,
        // end() catches it while closing the activity and stores status 0.
        host.tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Integer.valueOf(0), host.exitStatus);
    }

    @Test
    public void statisticsGoToHiAnalyticsOnlyWhileTheUserTakesPart() throws Exception {
        // The setting is written before launch so that it is already on when the first event is
        // due.
        GameHost host = new GameHost(null, new JSONObject("{login:{rtnCode:0,userID:'900086'},checkUpdate:{rtnCode:0}}"));
        Settings.Secure.putInt(host.app.getContentResolver(), "user_experience_involved", 1);
        host.launch();
        host.tapDialog(DialogInterface.BUTTON_POSITIVE);

        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HiAnalytics")) {
            events.add(item.msg);
        }
        // The first event: a code, 01, a null user before login, the package, two numbers, a
        // 32-digit hex value and a number, separated by bars.
        assertTrue(events.get(0), events.get(0).matches(
            "15060106 01\\|null\\|com.renronex.mxzdy.huawei\\|10000001\\|70101301\\|[0-9a-f]{32}\\|\\d+"));
        // After login an event carries the user id 900086 from the data, then two numbers and two
        // zeros at the end.
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.matches(
            "15100206 01\\|900086\\|com.renronex.mxzdy.huawei\\|10000001\\|70101301\\|[0-9a-f]{32}\\|\\d+\\|\\d+\\|0\\|0")));

        // With the log cleared and the setting off, a new host with the same login logs no event
        // at all.
        ShadowLog.clear();
        Settings.Secure.putInt(host.app.getContentResolver(), "user_experience_involved", 0);
        GameHost again = new GameHost(null, new JSONObject("{login:{rtnCode:0,userID:'900086'}}")).launch();
        again.tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowLog.getLogsForTag("HiAnalytics").isEmpty());
    }
}
