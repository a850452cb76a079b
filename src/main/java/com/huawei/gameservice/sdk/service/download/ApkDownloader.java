/*
 * Queues an APK download through the Android DownloadManager and stores the returned download id
 * in the shared DownloadInfoManager, so the completion broadcast can be matched to this request.
 * The constructor looks up the system download service once. startDownload fills in defaults,
 * resets the shared download record, builds and enqueues the request, then records the new id.
 */
package com.huawei.gameservice.sdk.service.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.huawei.gameservice.sdk.manager.DownloadInfoManager;
import com.huawei.gameservice.sdk.util.PackageUtil;
import com.huawei.gameservice.sdk.util.LogUtil;

public final class ApkDownloader
{
  private Context context;
  private DownloadManager downloadManager;

  public ApkDownloader(Context context)
  {
    LogUtil.d("DownloadService", " DownloadService初始化开始 ");
    this.context = context;
    this.downloadManager = (DownloadManager)this.context.getSystemService(Context.DOWNLOAD_SERVICE);
  }

  public final void startDownload(String downloadUrl, String appName, String description, String fileName)
  {
    // A null description falls back to this localized tip text, and a null file name falls back to
    // "upgrade.apk".
    String tips = PackageUtil.getString(this.context, "buoy_download_notification_tips");
    if (description == null)
      description = tips;
    if (fileName == null)
      fileName = "upgrade.apk";
    LogUtil.d("DownloadService", " DownloadManager 准备下载 downloadUrl=  " + downloadUrl + " , appName=" + appName + " , apkSize_= -1");
    // Reset runs before the enqueue, and the new id is stored only after it, so the receiver
    // compares completions against this request's id.
    DownloadInfoManager.getInstance().reset();
    Uri uri = Uri.parse(downloadUrl);
    DownloadManager.Request request = new DownloadManager.Request(uri);
    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
    request.setAllowedOverRoaming(false);
    // The MIME type comes from the URL's extension; for example, a URL ending in game.apk gives
    // extension "apk".
    request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl)));
    request.setTitle(appName);
    request.setDescription(description);
    request.setShowRunningNotification(true);
    // setNotificationVisibility exists only from API 11, hence the version guard.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
    request.setVisibleInDownloadsUi(true);
    // The file lands in the app's own external Downloads directory under fileName.
    request.setDestinationInExternalFilesDir(this.context, Environment.DIRECTORY_DOWNLOADS, fileName);
    long id = this.downloadManager.enqueue(request);
    DownloadInfoManager.getInstance().setDownloadId(id);
    LogUtil.d("DownloadService", " DownloadManager 开始下载 已经加入下载队列 id=" + DownloadInfoManager.getInstance().getDownloadId());
  }
}
