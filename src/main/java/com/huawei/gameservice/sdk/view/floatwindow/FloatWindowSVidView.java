/*
 * A recording indicator for an active screen recording. A Chronometer counts up from construction,
 * a Timer runs FloatWindowSVidTimerTask every 500 ms, and toggleStatusIcon flips the status icon
 * between red and normal. Recording ends on a tap, after five minutes, or when the view is
 * detached; the first two also swap back to the small floating window. The timer is cancelled on
 * detach.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.gameservice.sdk.manager.FloatWindowManager;
import com.huawei.gameservice.sdk.manager.RecordManager;
import com.huawei.gameservice.sdk.service.screenrecord.RecordState;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.PackageUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频录制控件
 * 
 */
public class FloatWindowSVidView extends LinearLayout implements View.OnClickListener, Chronometer.OnChronometerTickListener
{
    private static final String TAG = FloatWindowSVidView.class.getSimpleName();
    
    Context context;
    
    /**
     * Tracks which icon is shown; each toggle flips the flag first, so the first call shows the
     * red icon.
     */
    boolean redDotVisible = false;
    
    /**
     * A java.util.Timer runs its tasks on its own background thread; once cancelled in
     * onDetachedFromWindow it cannot be scheduled again.
     */
    private Timer timer = new Timer();
    
    private TimerTask timerTask = new FloatWindowSVidTimerTask(this);
    
    /**
     * Package-private, like statusIcon and redDotVisible, so same-package helpers built with this
     * view can reach it.
     */
    FloatWindowSVidHandler blinkHandler = new FloatWindowSVidHandler(this);
    
    ImageView statusIcon;
    
    private View background;
    
    private Chronometer recordTimer;
    
    public FloatWindowSVidView(Context context)
    {
        super(context);
        this.context = context;
        
        LayoutInflater.from(context).inflate(PackageUtil.getLayoutId(context, "buoy_window_screen_video"), this);
        
        background = findViewById(PackageUtil.getViewId(context, "bg"));
        background.setOnClickListener(this);
        
        statusIcon = (ImageView)findViewById(PackageUtil.getViewId(context, "svid_status"));
        
        recordTimer = (Chronometer)findViewById(PackageUtil.getViewId(context, "chronometer"));
        recordTimer.setOnChronometerTickListener(this);
        // The base is the current time, so elapsed time in onChronometerTick is measured from
        // construction.
        recordTimer.setBase(SystemClock.elapsedRealtime());
        recordTimer.start();
        
        // First run after 500 ms, then every 500 ms until the timer is cancelled.
        timer.schedule(timerTask, 500, 500);
    }
    
    private void closeWindow()
    {
        LogUtil.d(TAG, "FloatWindowManager.createSmallWindow on FloatWindowSVidView");
        // The small window is shown before this one is removed.
        FloatWindowManager.getInstance().showSmallWindow(context);
        FloatWindowManager.getInstance().removeSVidWindow(context);
    }
    
    /** 切换录制状态图标（红点/普通） */
    void toggleStatusIcon()
    {
        redDotVisible = !redDotVisible;
        if (redDotVisible)
        {
            statusIcon.setImageResource(PackageUtil.getDrawableId(context, "buoy_svid_status_red"));
        }
        else
        {
            statusIcon.setImageResource(PackageUtil.getDrawableId(context, "buoy_svid_status_normal"));
        }
    }
    
    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }
    
    @Override
    public void onChronometerTick(Chronometer chronometer)
    {
        // 录制超过5分钟时停止
        long elapsedTime = SystemClock.elapsedRealtime() - chronometer.getBase();
        // 300000 ms is five minutes; ticks come about once a second, so recording stops on the
        // first tick past that limit.
        if (elapsedTime > 300000)
        {
            chronometer.stop();
            RecordManager.getInstance().stopRecording();
            closeWindow();
            Toast.makeText(context, PackageUtil.getStringId(context, "buoy_svid_amount_max_length"), Toast.LENGTH_LONG).show();
        }
        
    }
    
    @Override
    public void onClick(View view)
    {
        // A tap anywhere on the background stops recording and closes this window; no other view
        // uses this listener.
        RecordManager.getInstance().stopRecording();
        closeWindow();
    }
    
    @Override
    protected void onDetachedFromWindow()
    {
        LogUtil.d(TAG, "enter onDetachedFromWindow");
        // Cancelling first stops further timer runs against a view that is leaving the window.
        timer.cancel();
        // Started and Paused sessions both lead to stopRecording; any other state is left alone.
        if (RecordManager.getRecordSession() == RecordState.Started)
        {
            RecordManager.getInstance().stopRecording();
        }
        else if (RecordManager.getRecordSession() == RecordState.Paused)
        {
            RecordManager.getInstance().stopRecording();
        }
        super.onDetachedFromWindow();
    }
    
}
