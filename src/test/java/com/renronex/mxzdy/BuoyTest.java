/*
 * Drives the floating buoy of the game service library through GameHost, using GameBox answers
 * read from a JSON resource. The buoy is covered from sign-in through the first-use guide, the
 * small icon with its drag, snap and half-hide, and the big panel with its tabs and red dots. It
 * also covers notices and the splash image saved for the next start. signedIn and panelOpen build
 * on each other, so each test starts from a known screen. last() picks the latest entry of a kind
 * from the host's ordered record.
 */
package com.renronex.mxzdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.WindowManager;

import com.huawei.gameservice.sdk.manager.FloatWindowManager;
import com.huawei.gameservice.sdk.manager.LocalStorageManager;
import com.huawei.gameservice.sdk.manager.SplashManager;
import com.huawei.gameservice.sdk.manager.TabManager;
import com.huawei.gameservice.sdk.manager.ViewLauncher;
import com.huawei.gameservice.sdk.model.TabInfo;
import com.huawei.gameservice.sdk.service.FloatWindowPrefs;
import com.huawei.gameservice.sdk.util.ScreenUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuoyTest {
    private static final String GUIDE = "window: FloatWindowFirstUsageView at (0,0): buoy_game_icon buoy_red_dot";

    /**
     * The path is relative to the working directory, so tests run from the project root; each call
     * parses afresh, so a test may change the result freely.
     */
    static JSONObject sample() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("src/test/resources/gamebox.json")),
            StandardCharsets.UTF_8));
    }

    /** Signed in with the GameBox answering from data, the agreement accepted and the notices read. */
    static GameHost signedIn(JSONObject data) {
        GameHost host = new GameHost(null, data).launch();
        // Accepts the first dialog after launch; the notice dialog appears only when the data's
        // notice is answered in time (see the control-time test), so the second tap is
        // conditional.
        host.tapDialog(DialogInterface.BUTTON_POSITIVE);
        if (host.seen.contains("dialog: 新版本上线 | 新增关卡与角色，快来体验吧！ [确定]")) {
            host.tapDialog(DialogInterface.BUTTON_POSITIVE);
        }
        return host;
    }

    /** The small icon, shown after the first-use guide, then tapped whole and tapped again: the panel. */
    static GameHost panelOpen(JSONObject data) {
        GameHost host = signedIn(data);
        // From the first-use guide: the first touch leaves the icon half hidden, the second shows
        // it whole, the third opens the panel.
        host.touchIcon(null, null);
        host.touchIcon(null, null);
        host.touchIcon(null, null);
        return host;
    }

    /**
     * Scans the whole record and keeps overwriting, so the result is the most recent entry with
     * the prefix, or null when there is none.
     */
    private static String last(GameHost host, String prefix) {
        String found = null;
        for (String what : host.seen) {
            found = what.startsWith(prefix) ? what : found;
        }
        return found;
    }

    @Test
    public void theBuoyAppearsAfterSignInWithTheDataTabs() throws Exception {
        GameHost host = panelOpen(sample());

        assertTrue(host.seen.contains(GUIDE));
        // The expected text is in GameHost.describe's form: quoted texts, drawable entry names
        // such as buoy_red_dot, and image for images without a resource; the red dots sit only on
        // the tabs the library marks unread.
        assertEquals("window: FloatWindowBigView at (0,0): \"游戏中心\" \"关闭\" image buoy_red_dot \"我的\" "
            + "image buoy_red_dot \"礼包\" image \"攻略\" image \"录屏\" image \"论坛\" buoy_game_icon \"切换账号\"",
            last(host, "window: FloatWindowBigView"));
        assertTrue(host.seen.contains("notification: 游戏礼券 | 您有一张10元游戏礼券待领取"));

        // The notification hands off to an action outside the app; pausing the game then removes
        // the panel and leaves no small icon either.
        host.tapNotification();
        assertTrue(host.seen.contains("activity started: com.huawei.gamebox.ACTION_EXT_PUBLIC (not in this app)"));
        host.pauseGame();
        assertTrue(host.seen.contains("window removed: FloatWindowBigView"));
        assertNull(host.smallWindow());
    }

    @Test
    public void aTabTapEndsAtTheGameBoxSignatureCheck() throws Exception {
        GameHost host = panelOpen(sample());
        host.tapTab("礼包");

        // GameHost installs the GameBox package without any signatures, so the tab tap stops at
        // the signature check, and tab 2 is still marked red afterwards.
        assertEquals("toast: 华为游戏中心签名校验失败，请重新安装", host.seen.get(host.seen.size() - 1));
        assertTrue(TabManager.getInstance().isTabRed("2"));

        // versionCode 70101100 is below the 70101302 that installGameBox uses by default, and with
        // it the tab tap shows the install dialog.
        JSONObject old = sample().put("versionCode", 70101100);
        GameHost oldBox = panelOpen(old);
        oldBox.tapTab("攻略");
        assertTrue(oldBox.seen.contains("dialog: 安装游戏中心 | 该功能需要安装最新版本的华为游戏中心，是否立即下载安装？ [确定] [取消]"));
    }

    @Test
    public void aViewOpensFromTheApplicationAndThePanelOpensWithoutTabs() throws Exception {
        // No GameBox data here, so no GameBox package is installed; the panel opened directly
        // shows only its two texts and no tabs.
        GameHost host = new GameHost(null, null).launch();
        new ViewLauncher(host.app).openViewByTaskId("7");
        // The view is opened by an action rather than by a class, so the started activity is only
        // recorded by the shadow; the task id travels as an extra.
        Intent open = shadowOf(host.app).getNextStartedActivity();
        assertEquals("com.huawei.gamebox.ACTION_OPEN_VIEW", open.getAction());
        assertEquals("7", open.getStringExtra("taskId"));

        FloatWindowManager.getInstance().showBigWindow(host.game());
        // showBigWindow is called outside any host method, so settle is needed for look() to
        // record the new window.
        host.settle();
        assertEquals("window: FloatWindowBigView at (0,0): \"游戏中心\" \"关闭\"", last(host, "window"));
    }

    @Test
    public void tabsWithoutKeyNameOrIdAreDroppedAndRedDotsFollowWhatWasRead() throws Exception {
        // No host is built in this test, so local storage is set up by hand before the tab manager
        // runs.
        LocalStorageManager.getInstance().initPreferences(RuntimeEnvironment.getApplication());
        List<TabInfo> tabs = new ArrayList<TabInfo>();
        // Rows are id, name and stat key: row 3 has no name, row 4 an empty key and row 5 no id,
        // so only tabs 1 and 2 remain, as the size check of 2 shows.
        for (String[] tab : new String[][] {{"1", "我的", "my"}, {"2", "礼包", "gift"}, {"3", null, "forum"},
            {"4", "攻略", ""}, {null, "录屏", "record"}}) {
            TabInfo info = new TabInfo();
            info.tabId_ = tab[0];
            info.tabName_ = tab[1];
            info.statKey_ = tab[2];
            tabs.add(info);
        }
        TabManager.getInstance().updateTabs(tabs);
        assertEquals(2, TabManager.getInstance().getTabs().size());
        assertTrue(TabManager.getInstance().isTabRed("1"));
        assertFalse(TabManager.getInstance().isTabRed("2"));

        // Read marks go by stat key, not by id: after gift is read, tab 2 stays not red across a
        // new update, while the new tab 6 is red and makes hasRedDot true.
        TabManager.getInstance().markTabRead("gift");
        TabInfo news = new TabInfo();
        news.tabId_ = "6";
        news.tabName_ = "新闻";
        news.statKey_ = "news";
        TabManager.getInstance().updateTabs(Arrays.asList(tabs.get(0), tabs.get(1), news));
        assertFalse(TabManager.getInstance().isTabRed("2"));
        assertTrue(TabManager.getInstance().isTabRed("6"));
        assertTrue(TabManager.getInstance().hasRedDot());
    }

    @Test
    public void theIconSnapsToTheNearerSideAndComesBackWhereItWasSaved() throws Exception {
        GameHost host = signedIn(sample());
        host.touchIcon(null, null);
        // Screen width in pixels, used to aim the second drag 40 px from the right edge.
        int width = ScreenUtil.getScreenWidth(host.app);

        // Dropped 40 px from the left edge, the icon snaps to x = 0, and the saved position keeps
        // x and y as a fraction of the screen height.
        host.touchIcon(40f, 200f);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) host.smallWindow().getLayoutParams();
        assertEquals(0, params.x);
        assertEquals(0, FloatWindowPrefs.getInstance(host.app).getPositionX());
        float ratio = FloatWindowPrefs.getInstance(host.app).getPositionYPercent();
        assertEquals((float) params.y / ScreenUtil.getScreenHeight(host.app), ratio, 0.001f);

        // The checks below reuse the params object fetched above, so they hold only while the
        // window keeps updating that same object; the height fraction must survive rotation within
        // 0.01.
        host.touchIcon(width - 40f, 100f);
        assertEquals(width, params.x);
        float heightBefore = (float) params.y / ScreenUtil.getScreenHeight(host.app);
        host.rotate();
        assertEquals(heightBefore, (float) params.y / ScreenUtil.getScreenHeight(host.app), 0.01f);
        // A newly shown small window is placed from the saved prefs: the right side x, and the
        // saved fraction times the display height, truncated by the int cast.
        FloatWindowManager.getInstance().removeAllWindows(host.game());
        FloatWindowManager.getInstance().showSmallWindow(host.game());
        params = (WindowManager.LayoutParams) host.smallWindow().getLayoutParams();
        assertEquals(ScreenUtil.getRightSideX(host.app), params.x);
        assertEquals((int) (FloatWindowPrefs.getInstance(host.app).getPositionYPercent()
            * ScreenUtil.getDisplayHeight(host.app)), params.y);
    }

    @Test
    public void theIconHalfHidesAfterARelease() throws Exception {
        GameHost host = signedIn(sample());
        assertTrue(host.seen.contains(GUIDE));
        // The guide from signedIn is on screen; one touch replaces it with the icon half hidden at
        // the right edge.
        host.touchIcon(null, null);
        assertTrue(last(host, "window").endsWith("buoy_icon_hide_right FloatWindowBadge"));

        host.touchIcon(null, null);
        assertTrue(last(host, "window").endsWith("buoy_game_icon FloatWindowBadge"));
        // Two seconds without a touch take the whole icon back to half hidden, and no panel opens
        // in between.
        host.waitFor(2000);
        assertTrue(last(host, "window").endsWith("buoy_icon_hide_right FloatWindowBadge"));
        assertNull(last(host, "window: FloatWindowBigView"));

        // From half hidden, it takes two touches: one shows the icon whole, the next opens the
        // panel.
        host.touchIcon(null, null);
        host.touchIcon(null, null);
        assertTrue(last(host, "window").startsWith("window: FloatWindowBigView"));

        FloatWindowManager.getInstance().showSmallWindow(host.game());
        assertFalse(last(host, "window").equals(GUIDE));
    }

    @Test
    public void noticesAnsweredAfterTheControlTimeAreSkipped() throws Exception {
        JSONObject late = sample();
        // The notice's answer is delayed by 1500 while its controlTime is set to 1, so it arrives
        // too late to be shown.
        late.getJSONObject("getNotice").put("controlTime", 1);
        late.put("answerDelays", new JSONObject("{getNotice:1500}"));
        GameHost host = new GameHost(null, late).launch();
        host.tapDialog(DialogInterface.BUTTON_POSITIVE);
        // awaitSeen settles up to 30 times, so the delayed answer has come and been dropped before
        // the checks run.
        host.awaitSeen(GUIDE);

        assertFalse(host.seen.contains("dialog: 新版本上线 | 新增关卡与角色，快来体验吧！ [确定]"));
        assertTrue(host.seen.toString(), host.seen.contains(GUIDE));
    }

    @Test
    public void theSplashOfTheNoticesShowsOnTheNextStartUntilItsTime() throws Exception {
        signedIn(sample());
        // Polls at most 250 times with 20 ms sleeps, about 5 s of real time, because the splash is
        // saved in the background after sign-in.
        for (int i = 0; i < 250 && LocalStorageManager.getInstance().getSplashData() == null; i++) {
            Thread.sleep(20);
        }
        assertTrue(LocalStorageManager.getInstance().getSplashData().getLocalHPath_().endsWith("splash_landscape.jpg"));

        // The second start finds the saved splash; the login toast comes only after the splash
        // activity closes, within 3 s of device time.
        GameHost next = new GameHost(null, sample()).launch();
        assertTrue(next.seen.contains("activity started: com.huawei.gameservice.sdk.view.SplashImageActivity"));
        assertFalse(next.seen.toString(), next.seen.contains("toast: 登录成功"));
        next.waitFor(3000);
        assertTrue(next.seen.contains("activity closed: com.huawei.gameservice.sdk.view.SplashImageActivity"));
        assertTrue(next.seen.contains("toast: 登录成功"));

        // a new splash: the two images change places, and the one saved is the one still valid
        JSONObject swapped = sample();
        JSONObject image = swapped.getJSONObject("getNotice").getJSONObject("loginImageInfo");
        // Copied before the swap because put changes image in place, and the assertions need the
        // old values.
        JSONObject old = new JSONObject(image.toString());
        image.put("url", old.get("hImgUrl")).put("hash", old.get("hHash"))
            .put("hImgUrl", old.get("url")).put("hHash", old.get("hash"));
        GameHost third = new GameHost(null, swapped).launch();
        third.waitFor(3000);
        // Polls until the saved splash carries the old hHash, at most 250 times 20 ms.
        for (int i = 0; i < 250 && !old.get("hHash").equals(LocalStorageManager.getInstance().getSplashData().getHash_()); i++) {
            Thread.sleep(20);
        }
        assertTrue(SplashManager.getInstance().isSplashValid());
        assertEquals(old.get("hHash"), LocalStorageManager.getInstance().getSplashData().getHash_());
    }
}
