package com.huawei.gameservice.sdk.manager;

/**
 * The GameBox download under way: its DownloadManager id and its expected size (-1: unknown).
 */
public class DownloadInfoManager {
    private static DownloadInfoManager instance;

    private long downloadId = -1L;

    private int apkSize = -1;

    public static synchronized DownloadInfoManager getInstance() {
        if (instance == null) {
            instance = new DownloadInfoManager();
        }
        return instance;
    }

    public final void reset() {
        downloadId = -1L;
        apkSize = -1;
    }

    public final void setDownloadId(long id) {
        downloadId = id;
    }

    public final long getDownloadId() {
        return downloadId;
    }

    public final int getApkSize() {
        return apkSize;
    }

    public final void setApkSize(int size) {
        apkSize = size;
    }
}
