/*
 * Marks a splash as showing while this activity lives, reading its SplashData and the orientation
 * from the intent extras. It picks the landscape or portrait image path, and arms a timer that
 * closes the screen after stopSec seconds. The skip button, the timer, and a tap on an image with
 * a link all end in finish. onDestroy cancels the timer and tells SplashManager the splash is
 * over.
 */
package com.huawei.gameservice.sdk.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.gameservice.sdk.manager.SplashManager;
import com.huawei.gameservice.sdk.model.SplashData;
import com.huawei.gameservice.sdk.util.PackageUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

/**
 * Shows the cached splash image for its orientation for stopSec seconds; skip closes it at once,
 * and a tap on the image opens its link through the GameBox.
 */
public class SplashImageActivity extends Activity implements View.OnClickListener {
    private final Handler handler = new Handler();

    /**
     * One Runnable instance, so onDestroy can remove exactly what was posted.
     */
    private final Runnable closeTask = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    private SplashData splashData;

    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on creation and cleared in onDestroy, so SplashManager sees the flag for the
        // activity's whole life.
        SplashManager.getInstance().setShowSplash(true);
        splashData = (SplashData) getIntent().getSerializableExtra("SPLASH_DATA_PARAM");
        // The extra is a string, so it is compared with the landscape constant in string form; a
        // missing or different value chooses the portrait image.
        boolean landscape = String.valueOf(Configuration.ORIENTATION_LANDSCAPE)
            .equals(getIntent().getStringExtra("SPLASH_ORIENTATION_PARAM"));
        FrameLayout root = new FrameLayout(this);
        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageBitmap(BitmapFactory.decodeFile(landscape ? splashData.getLocalHPath_()
            : splashData.getLocalPath_()));
        image.setOnClickListener(this);
        root.addView(image);
        Button skip = new Button(this);
        skip.setText(PackageUtil.getString(this, "buoy_splash_skip"));
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        root.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.RIGHT));
        setContentView(root);
        // Seconds to milliseconds as a long; a stopSec of 3 closes the screen after 3000 ms unless
        // skip or a tap comes first.
        handler.postDelayed(closeTask, splashData.getStopSec_() * 1000L);
    }

    @Override
    public void onClick(View view) {
        // When StringUtil.isNull finds no link, the tap is ignored and the timer still runs.
        if (!StringUtil.isNull(splashData.getLinkUrl_())) {
            SplashManager.openSplashLink(this, splashData.getLinkUrl_());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending close so it cannot run after the activity is gone, whichever way it
        // closed.
        handler.removeCallbacks(closeTask);
        SplashManager.getInstance().setShowSplash(false);
        SplashManager.getInstance().closeSplash();
        super.onDestroy();
    }
}
