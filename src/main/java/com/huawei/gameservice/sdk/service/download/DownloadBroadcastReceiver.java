/*
 * Reacts to DownloadManager broadcasts. When a download completes, it compares the broadcast id
 * with the id stored in DownloadInfoManager. On a match it queries that download's row for the
 * local URI and the byte count, and installs the APK through PackageUtil if the path is non-empty
 * and the size check passes. A click on the download notification opens the system downloads
 * screen.
 */
package com.huawei.gameservice.sdk.service.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.gameservice.sdk.manager.DownloadInfoManager;
import com.huawei.gameservice.sdk.util.PackageUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

public class DownloadBroadcastReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    {
      // -1 stands in when the broadcast carries no id.
      long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
      long expectedId = DownloadInfoManager.getInstance().getDownloadId();
      int apkSize = DownloadInfoManager.getInstance().getApkSize();
      LogUtil.d("DownloadBroadcastReceiver", " download complete! downId = " + downloadId + "，id=" + expectedId);
      // Completions of any other download are ignored.
      if (downloadId == expectedId)
      {
        // The status filter returns no row for a failed download, so filePath stays empty and
        // installation is skipped.
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId).setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
        Cursor cursor = null;
        String filePath = "";
        int downloadedSize = 0;
        try
        {
          // Any query error is only logged; the empty defaults then block the install.
          cursor = ((DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE)).query(query);
          LogUtil.d("DownloadBroadcastReceiver", " download complete! c = " + cursor);
          if ((cursor != null) && (cursor.moveToFirst()))
          {
            LogUtil.d("DownloadBroadcastReceiver", " download complete! c.moveToFirst = true");
            filePath = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            downloadedSize = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
          }
        }
        catch (Exception exception)
        {
          LogUtil.e("DownloadBroadcastReceiver", " download complete! downloadManager.query(query) error = " + exception.getMessage());
        }
        finally
        {
          if (cursor != null)
            cursor.close();
        }
        LogUtil.d("DownloadBroadcastReceiver", " download complete! filePath = " + filePath);
        LogUtil.d("DownloadBroadcastReceiver", " download complete! apkSize = " + apkSize + ", downloadedSize=" + downloadedSize);
        String path = "";
        try
        {
          path = Uri.parse(filePath).getPath();
          LogUtil.d("DownloadBroadcastReceiver", " download complete! filePathStr = " + path);
        }
        catch (Exception exception)
        {
          exception.printStackTrace();
        }
        // Installs when the path is present and the stored size is either -1 (accepted as-is) or
        // positive and equal to the downloaded bytes. For example, apkSize 1000 with 1000
        // downloaded installs, 1000 with 900 is rejected, and 0 is always rejected.
        if ((!StringUtil.isNull(path)) && (((apkSize > 0) && (apkSize == downloadedSize)) || (apkSize == -1)))
          PackageUtil.installApk(context, path);
        else
          LogUtil.e("DownloadBroadcastReceiver", "file size error! download size = " + downloadedSize + ", apkSize = " + apkSize);
      }
    }
    if (intent.getAction().equals(DownloadManager.ACTION_NOTIFICATION_CLICKED))
    {
      LogUtil.d("DownloadBroadcastReceiver", " download clicked  ");
      Intent viewIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
      // The NEW_TASK flag is needed because a receiver's context is not an activity.
      viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(viewIntent);
    }
  }
}
