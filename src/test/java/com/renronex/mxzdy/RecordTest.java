/*
 * Exercises screen recording behind the floating icon: choosing a definition, starting, the
 * running timer window, stopping by a press or after five minutes, and a refused service bind.
 * Each case signs in with BuoyTest's sample data and taps the icon once to pass the first-use
 * guide, so the small icon window exists to start from. Checks read the host's list of what the
 * player saw, the session state held by RecordManager, and the views attached through the game's
 * window manager.
 */
package com.renronex.mxzdy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioButton;

import com.huawei.gamebox.standin.RecordServiceStandIn;
import com.huawei.gameservice.sdk.manager.FloatWindowManager;
import com.huawei.gameservice.sdk.manager.RecordManager;
import com.huawei.gameservice.sdk.manager.VideoDefinition;
import com.huawei.gameservice.sdk.service.FloatWindowPrefs;
import com.huawei.gameservice.sdk.service.screenrecord.RecordState;
import com.huawei.gameservice.sdk.service.screenrecord.ScreenRecordListener;
import com.huawei.gameservice.sdk.service.screenrecord.ScreenRecordManager;
import com.huawei.gameservice.sdk.util.PackageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    /**
     * This is the prefix of the line the host logs for the recording window at (0,0); the rest of
     * that line names its current status image.
     */
    private static final String RECORDING = "FloatWindowSVidView at (0,0):";

    /** Signed in, the first-use guide passed: the small icon shows. */
    private static GameHost withIcon() throws Exception {
        GameHost host = BuoyTest.signedIn(BuoyTest.sample());
        host.touchIcon(null, null);
        assertNotNull(host.smallWindow());
        return host;
    }

    /**
     * Works like seen.contains but matches any line that includes part, for lines whose tail
     * varies.
     */
    private static boolean seenWith(GameHost host, String part) {
        for (String what : host.seen) {
            if (what.contains(part)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRecordingFromTheDefinitionDialogToItsStop() throws Exception {
        GameHost host = withIcon();
        // Opening the definition dialog hides the small icon and starts with high definition
        // checked.
        FloatWindowManager.getInstance().showSVidDefinitionDialog(host.game());
        host.settle();
        RadioButton high = findRadio(host, "high_definition_radio");
        assertTrue(high.isChecked());
        assertNull(host.smallWindow());

        host.press("continues");
        // Continuing stores the chosen definition; -1 is only the fallback for an unset value, so
        // a match shows that High was written.
        assertEquals(VideoDefinition.High.getValue(), FloatWindowPrefs.getInstance(host.app).getVideoDefinition(-1));
        assertTrue(host.seen.contains("dialog: \"正在初始化录屏服务…\""));
        // Starting opens an outside activity and an init dialog before the timer window appears
        // and the session becomes Started.
        assertTrue(host.seen.contains("activity started: com.huawei.gamebox.transferactivity (not in this app)"));
        assertTrue(seenWith(host, RECORDING));
        assertEquals(RecordState.Started, RecordManager.getRecordSession());
        // After 3000 more milliseconds the status image turns red and the timer shows 00:02.
        host.waitFor(3000);
        assertTrue(host.awaitSeen(RECORDING + " buoy_svid_status_red") != null);
        assertTrue(host.seen.toString().contains("\"00:02\""));

        // Pressing the window's background stops the session, removes the timer window and brings
        // back the small icon.
        host.press("bg");
        assertEquals(RecordState.Stoped, RecordManager.getRecordSession());
        assertTrue(host.seen.contains("window removed: FloatWindowSVidView"));
        assertNotNull(host.smallWindow());
    }

    /**
     * Looks up the id by name in each view attached through the game's window manager and returns
     * the first RadioButton found, or null if there is none.
     */
    private static RadioButton findRadio(GameHost host, String idName) {
        for (android.view.View window : ((org.robolectric.shadows.ShadowWindowManagerImpl) shadowOf(
            host.game().getWindowManager())).getViews()) {
            android.view.View view = window.findViewById(PackageUtil.getViewId(host.app, idName));
            if (view instanceof RadioButton) {
                return (RadioButton) view;
            }
        }
        return null;
    }

    @Test
    public void theRecorderIsUsedOnlyInTheStatesThatAllowIt() throws Exception {
        GameHost host = withIcon();
        ScreenRecordManager recorder = ScreenRecordManager.getInstance();
        // Before init, both startVideo and stopVideo return -1.
        assertEquals(-1, recorder.startVideo(VideoDefinition.High, "game"));
        assertEquals(-1, recorder.stopVideo());

        // The value -2 marks that onError was never called; init reports readiness through onError
        // with code 0.
        final int[] ready = {-2};
        recorder.setCallback(new ScreenRecordListener() {
            @Override
            public void onError(int code, String message) {
                ready[0] = code;
            }

            @Override
            public void onComplete() {
            }
        });
        recorder.init(host.app);
        host.settle();
        assertEquals(0, ready[0]);
        // Start and stop each succeed once: a second start while Started and a second stop once
        // Stoped both return -1.
        assertEquals(0, recorder.startVideo(VideoDefinition.Standard, "game"));
        assertEquals(-1, recorder.startVideo(VideoDefinition.Standard, "game"));
        assertEquals(RecordState.Started, recorder.getState());
        assertEquals(0, recorder.stopVideo());
        assertEquals(-1, recorder.stopVideo());
        assertEquals(RecordState.Stoped, recorder.getState());
        // The stopped error code maps to this message.
        assertEquals("recording has not started", recorder.getErrorMsg(RecordServiceStandIn.ERROR_STOPPED));
    }

    @Test
    public void aRecordingStopsByItselfAfterFiveMinutes() throws Exception {
        GameHost host = withIcon();
        RecordManager.getInstance().startRecording(host.game(), VideoDefinition.Standard);
        host.settle();
        assertEquals(host.seen.toString(), RecordState.Started, RecordManager.getRecordSession());

        // 301000 ms runs one second past the five-minute limit of 300000 ms, so the session stops
        // by itself with a toast and the icon returns.
        host.waitFor(301000);
        assertTrue(host.seen.contains("toast: 录制已达5分钟上限"));
        assertEquals(RecordState.Stoped, RecordManager.getRecordSession());
        assertNotNull(host.smallWindow());
    }

    @Test
    public void aRefusedBindBringsTheIconBack() throws Exception {
        GameHost host = withIcon();
        // Binding to the screen-record service action is refused, so recording never starts and no
        // timer window is shown.
        shadowOf(host.app).declareActionUnbindable("com.huawei.appmarket.SCREEN_RECORD_SERVICE");
        RecordManager.getInstance().startRecording(host.game(), VideoDefinition.Standard);
        host.settle();

        assertFalse(RecordManager.getInstance().isRecording());
        assertFalse(seenWith(host, RECORDING));
        assertNotNull(host.smallWindow());
    }
}
