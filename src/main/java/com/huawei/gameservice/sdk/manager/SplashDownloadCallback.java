/*
 * Receives the outcome of one splash image download and passes the finished file's path to
 * SplashManager together with the orientation type it was created with. Progress events are
 * ignored and a failure is only logged, so no path is recorded for that orientation.
 */
package com.huawei.gameservice.sdk.manager;

import com.huawei.gameservice.sdk.manager.ota.service.DownloadCallback;
import com.huawei.gameservice.sdk.util.LogUtil;

final class SplashDownloadCallback implements DownloadCallback {
    private int imageType;

    private String url;

    private SplashManager splashManager;

    SplashDownloadCallback(SplashManager splashManager, int type, String url) {
        this.splashManager = splashManager;
        this.imageType = type;
        this.url = url;
    }

    @Override
    public final void onDownloadProgress(long count, long contentLength) {
    }

    @Override
    public final void onDownloadFinish(String localFile) {
        LogUtil.d(SplashManager.TAG, "download finish:" + localFile);
        splashManager.saveImagePath(localFile, imageType);
    }

    @Override
    public final void onDownloadFailed(int failedType) {
        LogUtil.e(SplashManager.TAG, "download failed:" + url);
    }
}
