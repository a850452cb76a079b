/*
 * Follows the install-GameBox dialog through the download to the install request, using GameHost's
 * loopback file server and its download runner. Cancel closes the dialog activity without
 * downloading. Confirm downloads the file and starts an install with a content URI. Other tests
 * check that the completion receiver installs only for the stored download id and size, and that a
 * bundled APK is accepted only as the right package at the needed version.
 */
package com.renronex.mxzdy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import com.huawei.gameservice.sdk.manager.DownloadInfoManager;
import com.huawei.gameservice.sdk.manager.GameBoxHelper;
import com.huawei.gameservice.sdk.service.download.ApkDownloader;
import com.huawei.gameservice.sdk.util.PackageUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * How GameHost records the install: an action outside the app, followed by the intent's data,
     * a content URI for the downloaded file.
     */
    private static final String INSTALL = "activity started: android.intent.action.INSTALL_PACKAGE (not in this app) "
        + "content://com.huawei.gb.huawei.installnewtype.provider/download/GameBox.apk";

    private static final String DIALOG =
        "dialog: 安装游戏中心 | 该功能需要安装最新版本的华为游戏中心，是否立即下载安装？ [确定] [取消]";

    @Test
    public void theDownloadDialogsConfirmEndsInAnInstall() throws Exception {
        GameHost host = BuoyTest.signedIn(BuoyTest.sample());
        GameBoxHelper.showDownloadDialog(host.game());
        host.settle();
        assertTrue(host.seen.contains(DIALOG));
        host.tapDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(host.seen.contains("activity closed: com.huawei.gameservice.sdk.view.dialog.BaseDialogActivity"));
        assertFalse(host.seen.toString().contains("download finished"));

        GameBoxHelper.showDownloadDialog(host.game());
        host.settle();
        host.tapDialog(DialogInterface.BUTTON_POSITIVE);
        // Matched as a fragment: the entry also ends with the byte count, and the trailing space
        // pins the title.
        assertTrue(host.awaitSeen("download finished: 华为游戏中心 ") != null);
        assertTrue(host.seen.contains(INSTALL));
        File apk = new File(host.app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "GameBox.apk");
        // Reads POSIX permissions of the saved file on the machine running the test, so this check
        // needs a POSIX file system.
        assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
    }

    @Test
    public void theReceiverInstallsOnlyTheExpectedDownloadOfTheExpectedSize() throws Exception {
        GameHost host = BuoyTest.signedIn(BuoyTest.sample());
        // Downloads from the loopback server directly, then sets an expected size of 999, which
        // the served file is expected not to match, so completion installs nothing.
        new ApkDownloader(host.app).startDownload("http://127.0.0.1:18086/GameBox.apk", "GameBox", null, "GameBox.apk");
        DownloadInfoManager.getInstance().setApkSize(999);
        host.settle();
        assertTrue(host.awaitSeen("download finished: GameBox ") != null);
        assertFalse(host.seen.contains(INSTALL));

        // Size -1 does not block an install, as the last broadcast shows, so the broadcast for id
        // + 1 is refused only for its id.
        DownloadInfoManager.getInstance().setApkSize(-1);
        long id = DownloadInfoManager.getInstance().getDownloadId();
        host.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        host.settle();
        assertFalse(host.seen.contains(INSTALL));

        host.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        host.settle();
        assertTrue(host.seen.contains(INSTALL));
    }

    @Test
    public void anAssetsCopyMustBeTheGameBoxAtTheNeededVersion() {
        // No launch: PackageUtil is built on the application alone to check the bundled APK
        // copies.
        GameHost host = new GameHost(null, null);
        PackageUtil util = new PackageUtil(host.app);

        assertNotNull(util.getValidApkPath("GameBox-valid.apk", "com.huawei.gamebox"));
        assertNull(util.getValidApkPath("GameBox-other.apk", "com.huawei.gamebox"));
        assertNull(util.getValidApkPath("GameBox-old.apk", "com.huawei.gamebox"));
    }
}
