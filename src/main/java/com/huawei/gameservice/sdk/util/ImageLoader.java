/*
 * Downloads images over HTTP with 5 s connect and read timeouts and decodes them. After a
 * successful decode, it stores the raw bytes, Base64 encoded without line breaks, in
 * LocalStorageManager under the caller's id. decodeBitmap reverses that encoding for a cached
 * string. loadTabIcon is loadBitmap keyed by the tab's statKey.
 */
package com.huawei.gameservice.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.huawei.gameservice.sdk.manager.LocalStorageManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads web images and keeps each one, Base64 encoded, in LocalStorageManager under its id.
 */
public final class ImageLoader {
    private static final String TAG = "ImageLoader";

    private ImageLoader() {
    }

    /**
     * Downloads the image; on success it is cached under id and returned, otherwise null.
     */
    public static Bitmap loadBitmap(String id, String url) {
        InputStream in = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at end of stream. The whole body is held in memory
            // before decoding.
            for (int n; (n = in.read(buffer)) > 0;) {
                data.write(buffer, 0, n);
            }
            byte[] bytes = data.toByteArray();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // Bytes that do not decode as an image are not cached, and null is returned.
            if (bitmap != null) {
                LocalStorageManager.getInstance().saveCachedImage(id, Base64.encodeToString(bytes, Base64.NO_WRAP));
            }
            return bitmap;
        } catch (Exception e) {
            LogUtil.e(TAG, "load image failed:" + url, e);
            return null;
        } finally {
            // The stream is closed on every path, success or failure.
            FileUtil.closeStream(in);
        }
    }

    public static Bitmap loadTabIcon(String statKey, String url) {
        return loadBitmap(statKey, url);
    }

    public static Bitmap decodeBitmap(String cached) {
        byte[] bytes = Base64.decode(cached, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
