package com.huawei.gameservice.sdk.manager.ota;

import android.content.Context;

import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.PackageUtil;

/**
 * Where the GameBox is downloaded from: the address the buoy_gamebox_download_url setting gives.
 */
public class OtaManager {
    private static final String TAG = OtaManager.class.getSimpleName();

    private static OtaManager instance;

    private String downloadUrl;

    public static synchronized OtaManager getInstance() {
        if (instance == null) {
            instance = new OtaManager();
        }
        return instance;
    }

    /**
     * Forgets the address read before, so the next download reads the setting again.
     */
    public final void refresh() {
        LogUtil.d(TAG, "refresh the gamebox download address");
        downloadUrl = null;
    }

    public final String getDownloadUrl(Context context) {
        if (downloadUrl == null) {
            downloadUrl = PackageUtil.getString2(context, "buoy_gamebox_download_url");
        }
        return downloadUrl;
    }
}
