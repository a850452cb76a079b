package com.huawei.gameservice.sdk.util;

import android.content.Context;

import com.huawei.gameservice.sdk.net.http.ByteUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File utilities.
 */
public class FileUtil {
    /**
     * md5Hash.
     */
    public static final int HASH_MD5 = 0;
    /**
     * sha256.
     */
    public static final int HASH_SHA256 = 1;
    /**
     * logTag
     */
    private static final String TAG = "FileUtil";

    /**
     * Determine if the file's hash matched the expected hash
     *
     * @param path     path of the file
     * @param hash     the expected hash
     * @param hashType the hash type of the file
     * @return if matched return true. If hasn't matched or other exception occurred return false.
     */
    public static boolean checkHash(String path, String hash, int hashType) {
        // Blank paths fail at once, so no File is built from an empty path.
        if (StringUtil.isNull(path)) {
            LogUtil.e(TAG, "the path of file is null");
            return false;
        }
        LogUtil.i(TAG, "check the hash of the file:" + path);
        File file = new File(path);
        if (!file.exists()) {
            LogUtil.e(TAG, "file is not exists:" + path);
            return false;
        }

        String realHash = null;

        // Any other type leaves realHash null, so the check fails.
        switch (hashType) {
            case HASH_MD5:
                realHash = getFileMD5Hash(file);
                break;
            case HASH_SHA256:
                realHash = getFileHash(file);
                break;
            default:
                break;
        }

        // The comparison ignores case, so upper- or lowercase hex both match. A null expected hash
        // never matches.
        if (StringUtil.isNull(realHash) || !realHash.equalsIgnoreCase(hash)) {
            LogUtil.e(TAG, "check file hash failed, hash:" + hash + ", file hash:" + realHash);

            return false;
        }
        return true;
    }

    /**
     * Close stream
     *
     * @param inputStream InputStream
     */
    public static void closeStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtil.e(TAG, "close InputStream error!", e);
            }
        }
    }

    /**
     * Close stream
     *
     * @param outputStream OutputStream
     */
    public static void closeStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                LogUtil.e(TAG, "close OutputStream error!", e);
            }
        }
    }

    /**
     * asset copy file
     *
     * @param context    Context, it is used for read files.
     * @param assertPath path of file in assert
     * @param newFilePath new file path
     * @return the file is copied
     */
    public static boolean copyFileInAssets(Context context, String assertPath, String newFilePath) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean isSuccess = false;

        try {
            // Any failure, including a missing asset, returns false and does not throw. A partly
            // written target file can be left behind.
            inputStream = context.getAssets().open(assertPath);
            fileOutputStream = new FileOutputStream(newFilePath);

            // Copies in 1024-byte chunks. Only the len bytes actually read are written, so the
            // last short chunk is not padded.
            byte[] buffer = new byte[1024];
            int len;

            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
            }
            isSuccess = true;
        } catch (FileNotFoundException e) {
            LogUtil.d(TAG, "file not found " + assertPath);
        } catch (IOException e) {
            LogUtil.e(TAG, "io error occured" + assertPath, e);
        } catch (Exception e) {
            LogUtil.e(TAG, "exception occured:" + assertPath, e);
        } finally {
            closeStream(inputStream);
            closeStream(fileOutputStream);
        }
        return isSuccess;
    }

    /**
     * get the sha256 hash of the file
     *
     * @param file the file to check
     * @return sha256 hash of the file
     */
    public static String getFileHash(File file) {
        FileChannel fc = null;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            fc = fin.getChannel();
            // Maps the whole file at once, read-only. A zero-length file maps an empty buffer and
            // yields the digest of no input.
            MappedByteBuffer buffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, file.length());

            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(buffer);
            byte[] bytes = messageDigest.digest();
            // Any IO or algorithm failure returns null, which checkHash treats as a mismatch.
            return ByteUtil.byteArrayToHex(bytes);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            closeStream(fin);
        }
    }

    /**
     * get md5 hash of the file.
     *
     * @param file the file to check
     * @return md5 hash of the file
     */
    public static String getFileMD5Hash(File file) {
        FileChannel fc = null;
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
            fc = fin.getChannel();
            // Same mapping as getFileHash. Only the stream is closed in finally; the channel is
            // obtained from it.
            MappedByteBuffer buffer = fc.map(FileChannel.MapMode.READ_ONLY, 0, file.length());

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(buffer);
            byte[] bytes = messageDigest.digest();

            return ByteUtil.byteArrayToHex(bytes);
        } catch (FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            return null;
        } catch (NoSuchAlgorithmException e) {
            return null;
        } finally {
            closeStream(fin);
        }
    }

    /**
     * 写文件
     *
     * @param parentPath 父路径
     * @param fileName   文件名
     * @param content    内容
     * @return 是否成功
     */
    public static boolean writeFile(String parentPath, String fileName, String content) {
        File path = new File(parentPath);
        // mkdir creates only the last directory level; if the parent is missing too, this fails
        // and returns false.
        if (!path.exists() && !path.mkdir()) {
            LogUtil.e(TAG, "Fail to create path:" + parentPath);
            return false;
        }

        File file = new File(parentPath, fileName);
        FileOutputStream fOut = null;
        BufferedWriter writer = null;
        try {
            fOut = new FileOutputStream(file);
            writer = new BufferedWriter(new OutputStreamWriter(fOut, "utf-8"));
            writer.write(content);
            // A failed flush is a failed write; close failures after it are only logged.
            writer.flush();
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, "Fail to writeFile to " + parentPath + " " + fileName);
        } finally {
            try {
                if (writer != null) {
                    // The writer is closed first so its buffered text is flushed to fOut before
                    // fOut is closed.
                    writer.close();
                }
                closeStream(fOut);
            } catch (IOException e) {
                LogUtil.e(TAG, "Fail to close " + parentPath + " " + fileName);
            }
        }
        return false;
    }
}
