/*
 * Manages a splash image campaign: downloading portrait and landscape images, keeping their
 * metadata in LocalStorageManager, checking validity and launching SplashImageActivity.
 * splashCache mirrors the stored data and is what showSplashImage and isSplashValid read, while
 * splashData is the record being filled by downloads in progress. updateSplashData either starts
 * downloads, whose callbacks end in saveImagePath, or updates the timing fields of the cached
 * record in place. The listener set by showSplashImage is answered once by closeSplash, and only
 * while showSplash is false.
 */
package com.huawei.gameservice.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.gameservice.sdk.manager.listener.ResultListener;
import com.huawei.gameservice.sdk.manager.ota.service.FileDownloader;
import com.huawei.gameservice.sdk.model.SplashData;
import com.huawei.gameservice.sdk.util.FileUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;
import com.huawei.gameservice.sdk.view.SplashImageActivity;

public class SplashManager {
    static final String TAG = SplashManager.class.getSimpleName();

    private static SplashManager instance = null;

    private boolean showSplash = false;

    private ResultListener listener;

    private SplashData splashData;

    /**
     * Loaded from storage when the singleton is first created, so a splash saved by an earlier run
     * is available at once.
     */
    private SplashData splashCache = LocalStorageManager.getInstance().getSplashData();

    /**
     * 获取单例对象
     * 
     * @return SplashManager实例
     */
    public static synchronized SplashManager getInstance() {
        if (instance == null) {
            instance = new SplashManager();
        }
        return instance;
    }

    /**
     * The action passed to setAction replaces the one given to the constructor. Any exception from
     * startActivity, such as when the platform package is absent, is caught and logged.
     */
    public static void openSplashLink(final Context context, final String linkUrl) {
        try {
            Intent intent = new Intent("com.huawei.gamebox.transferactivity");
            intent.setPackage("com.huawei.gamebox");
            intent.setAction("com.huawei.gamebox.ACTION_OPEN_SPLASH_LINK");
            intent.putExtra("linkUrl", linkUrl);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "start transfer activity exception", e);
        }
    }

    private void downloadSplashImage(Context context, String url, String fileName, int type) {
        // An empty URL still records an empty path for this orientation, so saveImagePath can save
        // once the other orientation completes.
        if (StringUtil.isNull(url)) {
            LogUtil.e(TAG, "the splash url is null");
            saveImagePath("", type);
            return;
        }
        LogUtil.d(TAG, "start to download the splash image");
        FileDownloader fileDownloader = new FileDownloader(context);
        try {
            // The result arrives at SplashDownloadCallback, which calls saveImagePath with the
            // same type.
            fileDownloader.download(url, fileName, new SplashDownloadCallback(this, type, url));
        } catch (Exception e) {
            LogUtil.e(TAG, "download wallet exception:", e);
        }
    }

    // type 0: portrait image, type 1: landscape image
    void saveImagePath(String path, int type) {
        // splashData must already be set, as updateSplashData does before starting downloads; a
        // type other than 0 or 1 sets no path but still runs the save check below.
        if (type == 0) {
            splashData.setLocalPath_(path);
        }
        if (type == 1) {
            splashData.setLocalHPath_(path);
        }
        // Saves only once both orientations have a path, empty included, so a half-downloaded
        // splash is never written; the saved data is then the cached one.
        if (splashData.getLocalPath_() != null && splashData.getLocalHPath_() != null) {
            LogUtil.d(TAG, "save the splash data to the local storage");
            LocalStorageManager.getInstance().saveSplashData(splashData);
            splashCache = splashData;
        }
    }

    /**
     * Removes both the stored record and the in-memory cache, so showSplashImage does nothing and
     * isSplashValid has to reload from storage.
     */
    private void clearSplashData() {
        LocalStorageManager.getInstance().clearSplashData();
        splashCache = null;
    }

    public final void showSplashImage(Activity activity, ResultListener resultListener) {
        LogUtil.d(TAG, "[showSplashImage]enter");
        // Only the cached, already saved data is shown; without it the call returns and no
        // listener is stored.
        if (activity == null || splashCache == null) {
            LogUtil.e(TAG, "[showSplashImage]the param is null");
            return;
        }
        listener = resultListener;
        Intent intent = new Intent(activity, SplashImageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SPLASH_DATA_PARAM", splashCache);
        // The orientation is passed as the string form of Configuration.orientation, for example
        // "2" in landscape.
        bundle.putString("SPLASH_ORIENTATION_PARAM",
                String.valueOf(activity.getResources().getConfiguration().orientation));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * A null bean, or one with no image URL at all, clears the stored splash. Otherwise both
     * images are downloaded again when nothing is cached or when a cached hash is present and
     * differs from the new one; a null cached hash never forces a download by itself. Example:
     * cached hash a and new hash b download both images, while equal hashes keep the cached files
     * and only copy start, end, stop and link values.
     */
    public final void updateSplashData(Context context, SplashData bean) {
        if (bean == null) {
            LogUtil.d(TAG, "the splash data is null");
            clearSplashData();
            return;
        }
        if (StringUtil.isNull(bean.getUrl_()) && StringUtil.isNull(bean.gethImgUrl_())) {
            LogUtil.e(TAG, "the splash url is null");
            clearSplashData();
            return;
        }

        boolean reDownload = splashCache == null;
        if (splashCache != null && splashCache.getHash_() != null && !splashCache.getHash_().equals(bean.getHash_())) {
            reDownload = true;
        }
        if (splashCache != null && splashCache.gethHash_() != null
                && !splashCache.gethHash_().equals(bean.gethHash_())) {
            reDownload = true;
        }
        if (reDownload) {
            // splashData must be the new bean before the downloads start, because their callbacks
            // write local paths into it.
            splashData = bean;
            downloadSplashImage(context, bean.getUrl_(), "splash.jpg", 0);
            downloadSplashImage(context, bean.gethImgUrl_(), "splash_landscape.jpg", 1);
        } else {
            // The cached object itself is changed and saved again, so splashCache sees the new
            // times at once.
            splashData = splashCache;
            splashData.setStartTime_(bean.getStartTime_());
            splashData.setEndTime_(bean.getEndTime_());
            splashData.setStopSec_(bean.getStopSec_());
            splashData.setLinkUrl_(bean.getLinkUrl_());
            LocalStorageManager.getInstance().saveSplashData(splashData);
        }
    }

    public final void setShowSplash(boolean value) {
        LogUtil.d(TAG, "setShowSplash:" + value);
        showSplash = value;
    }

    /**
     * Checks run in order: stored data present, current time between start and end, both image
     * files matching their SHA-256 hashes, and a positive stop time. An expired splash or a hash
     * mismatch clears the stored data; one that has not started yet, or whose stop time is zero or
     * less, is kept.
     */
    public final boolean isSplashValid() {
        boolean isValid = true;
        if (splashCache == null) {
            splashCache = LocalStorageManager.getInstance().getSplashData();
            if (splashCache == null) {
                LogUtil.d(TAG, "splash data is null");
                return false;
            }
        }
        // Start and end times are compared directly with System.currentTimeMillis, so they must be
        // epoch milliseconds.
        long now = System.currentTimeMillis();
        if (now < splashCache.getStartTime_()) {
            LogUtil.d(TAG, "the splash has not started");
            isValid = false;
        } else if (now > splashCache.getEndTime_()) {
            LogUtil.d(TAG, "the splash has been finished, now:" + now + ",endTime:" + splashCache.getEndTime_());
            clearSplashData();
            isValid = false;
        } else if (!FileUtil.checkHash(splashCache.getLocalPath_(), splashCache.getHash_(), FileUtil.HASH_SHA256)) {
            clearSplashData();
            isValid = false;
        } else if (!FileUtil.checkHash(splashCache.getLocalHPath_(), splashCache.gethHash_(), FileUtil.HASH_SHA256)) {
            clearSplashData();
            isValid = false;
        } else {
            long stopSec = splashCache.getStopSec_();
            if (stopSec <= 0) {
                isValid = false;
            }
        }

        if (!isValid) {
            LogUtil.d(TAG, "splash data is invalid");
        }
        return isValid;
    }

    public final boolean isShowSplash() {
        return showSplash;
    }

    public final void closeSplash() {
        LogUtil.i(TAG, "[HuaweiGameService]<<---check the splash, the splash is closed");
        // The listener is answered only while showSplash is false and is then dropped, so it
        // receives onSuccess at most once per showSplashImage.
        if (listener != null && !showSplash) {
            listener.onSuccess(0, null);
            listener = null;
        }
    }
}
