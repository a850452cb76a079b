package com.renronex.mxzdy;

import android.content.DialogInterface;

import com.renronex.mxzdy.egame.AppActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game on the host as a player would, and prints all that the player sees and
 * every call the game makes into the engine. It is no test (it asserts nothing) and is not part of
 * the default test run. Its input, all from the command line (see README):
 * <ul>
 * <li>-Dcalls: the steps, comma-separated: buy:i, level:n:s, media, prize, config, exit, nogold
 * (the engine's calls), confirm, cancel (the dialog's buttons), tap, hold, drag:x:y (the floating icon),
 * tab:name, close (the big panel), press:id (a view of a buoy window), notify (the latest
 * notification), rotate, pause, resume,
 * wait:ms</li>
 * <li>-Dgamebox: the GameBox stand-in's data (default src/test/resources/gamebox.json; "none": no
 * GameBox on the device)</li>
 * <li>-Dsim: the SIM operator (default: no SIM)</li>
 * </ul>
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    @Test
    public void run() throws Exception {
        // The default path is relative, so this expects to run from the module directory; "none"
        // passes null, meaning no GameBox on the device.
        String data = System.getProperty("gamebox", "src/test/resources/gamebox.json");
        JSONObject gameBox = "none".equals(data) ? null
            : new JSONObject(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8));
        GameHost host = new GameHost(System.getProperty("sim"), gameBox).echo();
        host.see("== the player starts the game");
        host.launch();
        // With no -Dcalls, split gives one empty string, which the next check skips.
        for (String step : System.getProperty("calls", "").split(",")) {
            // Once the game has exited, the remaining steps are skipped, but "== end" is still
            // printed.
            if (step.trim().isEmpty() || host.exitStatus != null) {
                continue;
            }
            host.see("== " + step.trim());
            // A step is split on ':', so "drag:10:20" gives {"drag", "10", "20"}; a step missing a
            // part throws here and ends the run.
            play(host, step.trim().split(":"));
        }
        host.see("== end");
    }

    private static void play(GameHost host, String[] step) throws Exception {
        // Only the engine calls (buy to nogold) are followed by host.settle(); the button, icon,
        // panel and lifecycle steps go straight to GameHost.
        switch (step[0]) {
            case "buy":
                AppActivity.interactionForJava(Integer.parseInt(step[1]));
                host.settle();
                break;
            case "level":
                // The level step keeps its first part as a string and parses the second as an int.
                AppActivity.LevelInfo(step[1], Integer.parseInt(step[2]));
                host.settle();
                break;
            case "media":
                host.see("GetMediaCode returned " + AppActivity.GetMediaCode());
                host.settle();
                break;
            case "prize":
                AppActivity.getActivitiesPrize();
                host.settle();
                break;
            case "config":
                AppActivity.buyConfigSetting();
                host.settle();
                break;
            case "exit":
                AppActivity.showExitFunction();
                host.settle();
                break;
            case "nogold":
                AppActivity.showNoGoldToast();
                host.settle();
                break;
            case "confirm":
                host.tapDialog(DialogInterface.BUTTON_POSITIVE);
                break;
            case "cancel":
                host.tapDialog(DialogInterface.BUTTON_NEGATIVE);
                break;
            case "tap":
                // A tap is a touch with no move, so both coordinates are null.
                host.touchIcon(null, null);
                break;
            case "hold":
                host.holdIcon();
                break;
            case "drag":
                host.touchIcon(Float.valueOf(step[1]), Float.valueOf(step[2]));
                break;
            case "tab":
                host.tapTab(step[1]);
                break;
            case "press":
                host.press(step[1]);
                break;
            case "close":
                host.closePanel();
                break;
            case "notify":
                host.tapNotification();
                break;
            case "rotate":
                host.rotate();
                break;
            case "pause":
                host.pauseGame();
                break;
            case "resume":
                host.resumeGame();
                break;
            case "wait":
                host.waitFor(Long.parseLong(step[1]));
                break;
            // An unknown step is only reported, so a typo does not stop the run.
            default:
                host.see("unknown step: " + step[0]);
        }
    }
}
