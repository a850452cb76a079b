/*
 * Launches the app on a device simulated by GameHost and follows the launcher to its destination.
 * With no SIM operator, the game activity starts, holds the engine's GL view as its first content
 * child and is registered in RenroNex. With SIM operator 46002, the launch goes to an activity of
 * another package and the game never starts.
 */
package com.renronex.mxzdy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.renronex.mxzdy.egame.AppActivity;
import com.renronex.psdk.RenroNex;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.StartApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherForwardsToTheGameActivity() {
        // No SIM operator and no GameBox data, so the host installs nothing beyond the signed app.
        GameHost host = new GameHost(null, null).launch();

        assertTrue(host.app instanceof StartApplication);
        assertTrue(host.seen.contains("activity started: " + AppActivity.class.getName()));
        AppActivity game = host.game();
        ViewGroup content = game.findViewById(android.R.id.content);
        Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) content.getChildAt(0);
        assertSame(Cocos2dxGLSurfaceView.getInstance(), view);
        assertArrayEquals(new int[] {5, 6, 5, 0, 16, 8}, view.getEGLConfig());
        assertSame(game, RenroNex.mActivity);
    }

    @Test
    public void chinaMobileSimWithAnotherSigningKeyOpensTheCarrierBilling() {
        GameHost host = new GameHost("46002", null).launch();

        // StartActivity itself is never recorded, so the first entry is whatever it started.
        assertEquals("activity started: cn.cmgame.billing.api.GameOpenActivity (not in this app)", host.seen.get(0));
        assertFalse(host.seen.contains("activity started: " + AppActivity.class.getName()));
    }
}
