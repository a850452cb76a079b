package com.huawei.gameservice.sdk.manager.ota.service;

import android.content.Context;

import com.huawei.gameservice.sdk.util.FileUtil;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a url into the app's files folder on a worker thread; any failure is reported as
 * failure type 1.
 */
public class FileDownloader {
    private static final String TAG = FileDownloader.class.getSimpleName();

    private final Context context;

    public FileDownloader(Context context) {
        this.context = context;
    }

    public final void download(final String url, final String fileName, final DownloadCallback callback) {
        new Thread() {
            @Override
            public void run() {
                File target = new File(context.getFilesDir(), fileName);
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    long length = connection.getContentLength();
                    in = connection.getInputStream();
                    out = new FileOutputStream(target);
                    byte[] buffer = new byte[4096];
                    long count = 0;
                    for (int n; (n = in.read(buffer)) > 0;) {
                        out.write(buffer, 0, n);
                        count += n;
                        callback.onDownloadProgress(count, length);
                    }
                    FileUtil.closeStream(out);
                    out = null;
                    callback.onDownloadFinish(target.getAbsolutePath());
                } catch (Exception e) {
                    LogUtil.e(TAG, "download failed:" + url, e);
                    callback.onDownloadFailed(1);
                } finally {
                    FileUtil.closeStream(in);
                    FileUtil.closeStream(out);
                }
            }
        }.start();
    }
}
