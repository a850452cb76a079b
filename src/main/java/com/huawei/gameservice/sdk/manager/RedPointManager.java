package com.huawei.gameservice.sdk.manager;

import android.os.Handler;
import android.os.Looper;

/**
 * Brings the buoy windows up to date with the tabs' red dots, on the main thread.
 */
public class RedPointManager {
    private static RedPointManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized RedPointManager getInstance() {
        if (instance == null) {
            instance = new RedPointManager();
        }
        return instance;
    }

    public final void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                FloatWindowManager.getInstance().refreshWindows();
            }
        });
    }
}
