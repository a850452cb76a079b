/*
 * Runs screen recording as a singleton listener of ScreenRecordManager. startRecording stores the
 * context and quality, builds a ScreenRecordHandler, clears the float windows, launches the
 * transfer activity and shows a progress dialog. After 300 ms it runs StartRecordTask, which
 * registers the callback and initializes the recorder. When onError reports code 0, message 2
 * makes the handler relaunch the transfer activity and later call startScreenVideo. If that
 * succeeds, message 3 follows. If it fails, or onError has a nonzero code, message 1 carries the
 * error text. The quality is saved in FloatWindowPrefs as the enum's int.
 */
package com.huawei.gameservice.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.gameservice.sdk.service.FloatWindowPrefs;
import com.huawei.gameservice.sdk.service.screenrecord.RecordState;
import com.huawei.gameservice.sdk.service.screenrecord.ScreenRecordListener;
import com.huawei.gameservice.sdk.service.screenrecord.ScreenRecordManager;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.PackageUtil;
import com.huawei.gameservice.sdk.view.dialog.ProgressDialog2;

public class RecordManager implements ScreenRecordListener {
    static final String TAG = RecordManager.class.getSimpleName();
    /**
     * Package-visible so StartRecordTask can register the singleton as the recorder's callback.
     */
    static RecordManager instance;
    Context context;
    Handler handler;
    /**
     * Set by startRecording; read by startScreenVideo and onComplete.
     */
    VideoDefinition quality;
    private ProgressDialog2 progressDialog;
    private boolean recording = false;

    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    /**
     * A missing preference defaults to Standard. Any stored value other than Standard's 0, for
     * example 1 or 5, maps to High.
     */
    public static VideoDefinition detectQuality(Context context) {
        int definition =
            FloatWindowPrefs.getInstance(context).getVideoDefinition(VideoDefinition.Standard.getValue());
        if (VideoDefinition.Standard.getValue() == definition) {
            return VideoDefinition.Standard;
        }
        return VideoDefinition.High;
    }

    /**
     * The saved definition, or null when none was saved.
     */
    public final VideoDefinition getDefinition(Context context) {
        // -1 is used as the default only to detect absence, because detectQuality cannot tell an
        // unset preference from a saved Standard.
        if (FloatWindowPrefs.getInstance(context).getVideoDefinition(-1) == -1) {
            return null;
        }
        return detectQuality(context);
    }

    /**
     * Message 1 makes the handler show the small window and toast errorMsg. handler exists only
     * after startRecording has run.
     */
    private void stopWithError(String errorMsg) {
        recording = false;
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("errorMsg", errorMsg);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public static void setQuality(Context context, VideoDefinition quality) {
        FloatWindowPrefs.getInstance(context).setVideoDefinition(quality.getValue());
    }

    public static RecordState getRecordSession() {
        return ScreenRecordManager.getInstance().getState();
    }

    static void startScreenVideo(RecordManager manager) {
        // 0 means the video started; any other code is turned into text by getErrorMsg and sent as
        // message 1.
        int errCode = ScreenRecordManager.getInstance().startVideo(manager.quality, manager.context.getPackageName());
        if (0 != errCode) {
            manager.stopWithError(ScreenRecordManager.getInstance().getErrorMsg(errCode));
        } else {
            LogUtil.d(TAG, "start create screen video window");
            Message msg = new Message();
            msg.what = 3;
            manager.handler.sendMessage(msg);
        }
    }

    /**
     * The explicit package restricts the intent to that one app. A failure such as no matching
     * activity is logged and swallowed.
     */
    final void startTransferActivity() {
        try {
            Intent intent = new Intent("com.huawei.gamebox.transferactivity");
            intent.setPackage("com.huawei.gamebox");
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "start transfer activity exception", e);
        }
    }

    @Override
    public final void onError(int errCode, String errMsg) {
        // The dialog is dismissed and released on both success and error.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (0 != errCode) {
            recording = false;
            stopWithError(errMsg);
        } else {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    /**
     * start the recording method
     *
     * @param ctx     the context
     * @param quality the movie quality
     */
    public final void startRecording(final Context ctx, VideoDefinition quality) {
        // A null context returns before any field changes.
        if (null == ctx) {
            LogUtil.e(TAG, "the context is null, can not begin record");
            return;
        }

        // Without an explicit quality, the saved one is used, or Standard if none was saved.
        if (null == quality) {
            this.quality = detectQuality(ctx);
        } else {
            this.quality = quality;
        }

        this.context = ctx;
        // A new handler is made on every call, bound to this context's main looper.
        handler = new ScreenRecordHandler(this, this.context.getMainLooper());
        FloatWindowManager.getInstance().removeAllWindows(ctx);
        startTransferActivity();
        progressDialog = new ProgressDialog2(this.context,
            PackageUtil.getStyleId(this.context, "buoy_progressDialog"));
        progressDialog.setCancelable(false);
        progressDialog.setMessage(this.context.getString(PackageUtil.getStringId(this.context, "buoy_init_record_service")));
        progressDialog.show();
        StartRecordTask startRecordTask = new StartRecordTask(this);
        // The no-argument Handler binds to the calling thread's looper, so this must run on a
        // thread with a looper. The 300 ms delay follows the transfer activity launch.
        new Handler().postDelayed(startRecordTask, 300L);
        // Set as soon as recording is requested, before the recorder has initialized. It is
        // cleared by stopRecording or by an error.
        recording = true;
    }

    /**
     * stop recording method
     *
     * @return the result code of the screen record manager
     */
    public final int stopRecording() {
        // The flag is cleared before stopVideo, and the recorder's code is returned unchanged.
        recording = false;
        return ScreenRecordManager.getInstance().stopVideo();
    }

    @Override
    public final void onComplete() {
        try {
            // The intent carries the quality's int value and the package name of the recording
            // context.
            Intent intent = new Intent("com.huawei.gamebox.ACTION_MEDIA_PROJECTION");
            intent.putExtra("definition", quality.getValue());
            intent.putExtra("packageName", context.getPackageName());
            intent.setPackage("com.huawei.gamebox");
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "start transfer activity exception", e);
        }
    }

    public final boolean isRecording() {
        return recording;
    }
}
