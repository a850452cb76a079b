package com.huawei.gameservice.sdk.manager.ota;

import android.app.Activity;
import android.content.Context;

import com.huawei.gameservice.sdk.api.ApiConfig;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.PackageUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The GameBox package offered for download: its address (the buoy_gamebox_download_url setting)
 * and its size, which refresh asks of that address.
 */
public class OtaManager {
    private static final String TAG = OtaManager.class.getSimpleName();

    private static OtaManager instance;

    private volatile int apkSize = -1;

    public static synchronized OtaManager getInstance() {
        if (instance == null) {
            instance = new OtaManager();
        }
        return instance;
    }

    /**
     * Asks the download address, on a worker thread, how big the GameBox package is (-1 when it
     * does not say or cannot be reached).
     */
    public final void refresh() {
        Activity activity = ApiConfig.getInstance().getActivity();
        if (activity == null) {
            LogUtil.e(TAG, "not inited, nothing to refresh");
            return;
        }
        final String url = getDownloadUrl(activity);
        new Thread() {
            @Override
            public void run() {
                int size = -1;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("HEAD");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        size = connection.getContentLength();
                    }
                    connection.disconnect();
                } catch (Exception e) {
                    LogUtil.e(TAG, "refresh the gamebox package info failed:" + url, e);
                }
                apkSize = size;
                LogUtil.d(TAG, "gamebox package size:" + size);
            }
        }.start();
    }

    public final String getDownloadUrl(Context context) {
        return PackageUtil.getString(context, "buoy_gamebox_download_url");
    }

    public final int getApkSize() {
        return apkSize;
    }
}
