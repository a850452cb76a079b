package com.huawei.gameservice.sdk.manager.ota.service;

/**
 * Progress and end of a FileDownloader download.
 */
public interface DownloadCallback {
    void onDownloadProgress(long count, long contentLength);

    void onDownloadFinish(String localFile);

    void onDownloadFailed(int failedType);
}
