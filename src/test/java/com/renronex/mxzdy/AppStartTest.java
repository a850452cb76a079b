package com.renronex.mxzdy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.renronex.core.StartActivity;
import com.renronex.mxzdy.egame.AppActivity;
import com.renronex.psdk.RenroNex;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lua.StartApplication;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /** Runs the main looper until the activity has started another one (its start thread posts it). */
    static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void launcherForwardsToTheGameActivity() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof StartApplication);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent forward = nextStarted(start);
        assertNotNull(forward);
        assertEquals(AppActivity.class.getName(), forward.getComponent().getClassName());

        AppActivity game = Robolectric.buildActivity(AppActivity.class, forward).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        Cocos2dxGLSurfaceView view = (Cocos2dxGLSurfaceView) content.getChildAt(0);
        assertSame(Cocos2dxGLSurfaceView.getInstance(), view);
        assertArrayEquals(new int[] {5, 6, 5, 0, 16, 8}, view.getEGLConfig());
        assertSame(game, RenroNex.mActivity);
    }
}
