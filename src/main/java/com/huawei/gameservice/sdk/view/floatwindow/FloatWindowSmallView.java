/*
 * A floating button hosted by the WindowManager that can be tapped, dragged and released. Dragging
 * rewrites the LayoutParams stored by updateSide. Releasing snaps to x 0 or the screen width,
 * saves the position in FloatWindowPrefs and flips the icon and badge for that side. The expanded
 * flag picks the half-hidden icon (true, the start state) or the plain small icon. A tap first
 * reveals the small icon, and only a tap on a revealed icon opens the big window. Handler
 * callbacks are posted 2 s after touch down and 2 s after release, each cancelled by the other
 * phase.
 */
package com.huawei.gameservice.sdk.view.floatwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.gameservice.sdk.manager.FloatWindowManager;
import com.huawei.gameservice.sdk.manager.GameBoxHelper;
import com.huawei.gameservice.sdk.manager.RecordManager;
import com.huawei.gameservice.sdk.manager.TabManager;
import com.huawei.gameservice.sdk.service.FloatWindowPrefs;
import com.huawei.gameservice.sdk.service.StatService;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.PackageUtil;
import com.huawei.gameservice.sdk.util.ScreenUtil;

/**
 * 小浮标布局. 创建完成以后，将显示为一左一右两种隐藏模式； 支持拖拽； 拖拽以后自动吸附到左右两侧，并有左右模式切换；
 * 
 */
public class FloatWindowSmallView extends LinearLayout
{
    
    /** 操作小图标组件 */
    private View smallWindowLayout = null;
    
    /** 拖动后半隐藏图标 */
    ImageView halfHideIcon = null;
    
    /** 拖动后简化小图标 */
    ImageView smallIcon = null;
    
    /** 窗口参数 */
    private WindowManager.LayoutParams layoutParams;
    
    /** 手指点击时的坐标 */
    private float touchOffsetX;
    
    /** 手指点击时的坐标 */
    private float touchOffsetY;
    
    /** 变换过程中的临时坐标 */
    private float rawX;
    
    /** 变换过程中的临时坐标 */
    private float rawY;
    
    /** 记录移动过程中的起点 */
    private float downRawX;
    
    /** 记录移动过程中的起点(not include system statusbar) */
    private float downRawY;
    
    /** 屏幕高度 */
    private int screenHeight;
    
    /** 屏幕宽度 */
    private int screenWidth;
    
    /** 屏幕左右边界 */
    private float screenCenterX;
    
    /** 状态变量：是否产生了拖动 */
    boolean hasMoved = false;
    
    /** 状态变量：是否允许半隐藏 */
    private boolean hideEnabled = true;
    
    /** WindowManager引用 */
    private WindowManager windowManager;
    
    /** 窗口引用 */
    Context context = null;
    
    /** 状态变量：是否处于拖拽状态 */
    private boolean isDragging = false;
    
    /** 状态变量：半透明延迟控制 */
    private Handler hideHandler = null;
    
    /** 状态变量：半透明延迟回调 */
    private Runnable hideCallback = null;
    
    /** 状态变量：从半透明状态点击后，在隐藏透明延迟控制 */
    private Handler showHandler = null;
    
    /** 状态变量：从半透明状态点击后，在隐藏透明延迟回调 */
    private Runnable showCallback = null;
    
    /** 记录当前的屏幕方向 */
    private int orientation;
    
    /**
     * True while the half-hidden icon is shown; setHalfHidden(false) clears it and
     * onHalfHideAnimationEnd sets it. The start value matches the constructor showing
     * halfHideIcon.
     */
    boolean expanded = true;
    
    /** 需要平台控制小红点 */
    private FloatWindowBadge badge;
    
    /** 左侧气泡目标 */
    private ImageView leftBadgeTarget;
    
    /** 右侧气泡目标 */
    private ImageView rightBadgeTarget;
    
    /** 系统状态栏高度 */
    private int statusBarHeight;
    
    public FloatWindowSmallView(Context context)
    {
        super(context);
        
        LogUtil.d("FloatWindowSmallView", "start create FloatWindowSmallView");
        
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater.from(context).inflate(PackageUtil.getLayoutId(context, "buoy_window_small"), this);
        
        // The badge wraps this layout, so it is looked up before attachToView moves it into a new
        // FrameLayout.
        smallWindowLayout = findViewById(PackageUtil.getViewId(context, "small_window_layout"));
        
        // Runs before this.context is assigned, which is why it takes the context as a parameter.
        initScreenMetrics(context);
        this.context = context;
        halfHideIcon = (ImageView)findViewById(PackageUtil.getViewId(context, "half_hide_small_icon"));
        smallIcon = (ImageView)findViewById(PackageUtil.getViewId(context, "small_icon"));
        
        halfHideIcon.setVisibility(View.VISIBLE);
        smallIcon.setVisibility(View.GONE);
        
        leftBadgeTarget = (ImageView)findViewById(PackageUtil.getViewId(context, "badge_target_left"));
        rightBadgeTarget = (ImageView)findViewById(PackageUtil.getViewId(context, "badge_target_right"));
        
        badge = new FloatWindowBadge(context);
        // applyStyle runs before attachToView and before any updateSide call, because
        // setLayoutGravity needs the FrameLayout parameters it creates.
        badge.applyStyle(new FloatWindowBadgeParams());
        badge.attachToView(smallWindowLayout);
        
        if (TabManager.getInstance().hasRedDot())
        {
            setBadgeVisible(true);
        }
        else
        {
            setBadgeVisible(false);
        }
        
        // Saved so that onConfigurationChanged can skip repositioning when the orientation has not
        // changed.
        orientation = context.getResources().getConfiguration().orientation;
        // Subtracted from raw touch Y so touch positions and window positions share the area below
        // the status bar as origin.
        statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        
        LogUtil.d("FloatWindowSmallView", "finish create FloatWindowSmallView");
    }
    
    private synchronized void openGameBox()
    {
        FloatWindowManager.getInstance().showBigWindow(getContext());
        // Reports a stat event each time the big window is opened from this button.
        StatService.getInstance().reportEvent(getContext(), "150106", "01", "");
    }
    
    /** 本地变量，初始化屏幕数据 */
    private void initScreenMetrics(Context context)
    {
        screenHeight = ScreenUtil.getScreenHeight(context);
        screenWidth = ScreenUtil.getScreenWidth(context);
        // The midline used both for the snap decision and by updateSide; a width of 1080 gives
        // 540.
        screenCenterX = screenWidth / 2f;
    }
    
    /** 跟新窗口显示(包裹一下try catch方法) */
    private void updateWindowLayout(View view, ViewGroup.LayoutParams layoutParams)
    {
        try
        {
            // updateViewLayout throws IllegalArgumentException when the view is not attached to
            // the window manager; any exception is logged and the window stays where it was.
            windowManager.updateViewLayout(view, layoutParams);
        }
        catch (Exception e)
        {
            LogUtil.e("FloatWindowSmallView", "updateViewLayoutPosition exception", e);
        }
    }
    
    void cancelHideCallback()
    {
        // No handler exists before the first touch down, so there is nothing to cancel.
        if (hideHandler == null)
        {
            return;
        }
        
        if (hideCallback != null)
        {
            hideHandler.removeCallbacks(hideCallback);
        }
    }
    
    /** 检查游戏盒状态，通过后选择清晰度或直接开始录屏 */
    void onLongPress()
    {
        // Status 1 does nothing and 2 offers the download dialog; any other value goes on to the
        // checks below.
        int status = GameBoxHelper.getInstance().getRecordTabStatus(context);
        if (status == 1)
        {
            return;
        }
        
        if (status == 2)
        {
            GameBoxHelper.getInstance().showDownloadDialog(context);
            return;
        }
        
        if (!GameBoxHelper.getInstance().isGameBoxInstalled(context))
        {
            Toast.makeText(context, PackageUtil.getStringId(context, "buoy_gamebox_sign_invalid_msg"), Toast.LENGTH_SHORT).show();
        }
        else if (FloatWindowPrefs.getInstance(context).getVideoDefinition(-1) == -1)
        {
            // getVideoDefinition returns the -1 default when no definition is stored, so the
            // quality dialog is shown instead of recording.
            FloatWindowManager.getInstance().showSVidDefinitionDialog(context);
        }
        else
        {
            if (context != null)
            {
                Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null)
                {
                    // A 200 ms vibration marks the start of recording when a vibrator is
                    // available.
                    vibrator.vibrate(200L);
                }
            }
            RecordManager.getInstance().startRecording(getContext(), null);
        }
    }
    
    /**
     * 设置是否半隐藏，参数为true时转半隐
     **/
    final boolean setHalfHidden(boolean animate)
    {
        // The result says whether expanded stayed unchanged. Without animation the small icon is
        // shown and expanded cleared, so the result is true only if it was already false. With
        // animation smallIcon spins once in 300 ms, and expanded is not touched here, so the
        // result is true.
        boolean initialize = expanded;
        
        if (animate)
        {
            final FloatWindowSmallViewHolder holder = new FloatWindowSmallViewHolder(FloatWindowSmallView.this);
            FloatWindowSmallAnimationListener animationListener = new FloatWindowSmallAnimationListener(holder);
            
            // 开始动画
            View animatedView = smallIcon;
            if (animatedView != null)
            {
                AnimationSet animSet = new AnimationSet(true);
                RotateAnimation rotation = new RotateAnimation(0, 359, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                rotation.setDuration(300L);
                rotation.setAnimationListener(animationListener);
                animSet.addAnimation(rotation);
                animatedView.startAnimation(animSet);
            }
        }
        else
        {
            halfHideIcon.setVisibility(View.GONE);
            smallIcon.setVisibility(View.VISIBLE);
            expanded = false;
        }
        
        return initialize == expanded;
    }
    
    /** 半隐藏动画结束后，图标处于半隐藏状态 */
    void onHalfHideAnimationEnd()
    {
        // Only the flag is restored; icon visibility is not changed here.
        expanded = true;
    }
    
    void cancelShowCallback()
    {
        if (showHandler == null)
        {
            return;
        }
        
        if (showCallback != null)
        {
            showHandler.removeCallbacks(showCallback);
        }
    }
    
    /** 根据窗口移动避免左右，改变相应显示控件 */
    public final void updateSide(WindowManager.LayoutParams params)
    {
        // The only place layoutParams is assigned; touch handling and rotation handling act on
        // this same object.
        this.layoutParams = params;
        
        // 每次窗口发生移动后，切换icon
        if (layoutParams != null && layoutParams.x > (int)screenCenterX)
        {
            // Right of the midline means docked right. With a width of 1080, x = 1080 uses the
            // right icon and x = 0 the left one; null params fall to the left layout.
            halfHideIcon.setImageDrawable(PackageUtil.getDrawable(context, "buoy_icon_hide_right"));
        }
        else
        {
            halfHideIcon.setImageDrawable(PackageUtil.getDrawable(context, "buoy_icon_hide_left"));
        }
        
        if (layoutParams != null && layoutParams.x > (int)screenCenterX)
        {
            rightBadgeTarget.setVisibility(View.GONE);
            leftBadgeTarget.setVisibility(View.VISIBLE);
            // Docked right, the badge moves to the top-left corner and the left target shows; the
            // left side mirrors this.
            badge.setLayoutGravity(Gravity.TOP | Gravity.LEFT);
        }
        else
        {
            rightBadgeTarget.setVisibility(View.VISIBLE);
            leftBadgeTarget.setVisibility(View.GONE);
            badge.setLayoutGravity(Gravity.TOP | Gravity.RIGHT);
        }
    }

    public final void setBadgeVisible(boolean enable)
    {
        if (enable)
        {
            // GONE rather than INVISIBLE, so the badge takes no space while hidden.
            badge.setVisibility(View.VISIBLE);
        }
        else
        {
            badge.setVisibility(View.GONE);
        }
    }
    
    /** 屏幕旋转事件 */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The status bar height is refreshed on every configuration change, even when there was no
        // rotation.
        statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
        if (orientation == newConfig.orientation)
        {
            return;
        }
        
        orientation = newConfig.orientation;
        
        if (layoutParams == null)
        {
            return;
        }
        
        // Y is kept as a fraction of the old height before the metrics change; y 480 of 1920 is
        // 0.25, which becomes 270 on a height of 1080.
        float oldPercentY = ((float)layoutParams.y) / screenHeight;
        
        initScreenMetrics(context);
        
        // 记住X轴位置
        if (layoutParams.x != 0)
        {
            // Any nonzero x means docked right and moves to the new width; x 0 stays on the left.
            layoutParams.x = screenWidth;
        }
        
        // 记住Y轴位置
        layoutParams.y = (int)(oldPercentY * screenHeight);
        
        LogUtil.d("FloatWindowSmallView", "mParams.x:" + layoutParams.x + ",screenW:" + screenWidth);
        updateWindowLayout(this, layoutParams);
    }
    
    /**
     * 拖动和事件响应
     * 
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Events are consumed even when no context is available.
        if (this.getContext() == null)
        {
            return true;
        }
        
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // The touch point inside the view, used as the grab offset while dragging.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                
                downRawX = event.getRawX();
                // Both the start point and the current point have the status bar height removed,
                // so the drag threshold compares like with like.
                downRawY = event.getRawY() - statusBarHeight;
                
                rawX = event.getRawX();
                rawY = event.getRawY() - statusBarHeight;
                
                hasMoved = false;
                isDragging = false;
                
                // True only if the small icon was already showing, so a tap on the half-hidden
                // icon just reveals it.
                hideEnabled = setHalfHidden(false);
                
                // 开始倒计时隐藏
                if (hideHandler == null)
                {
                    hideHandler = new Handler();
                }
                if (hideCallback == null)
                {
                    hideCallback = new FloatWindowSmallRefreshTask(this);
                }
                // The same Runnable is reused on every post, so a single removeCallbacks on drag
                // or release drops every pending copy.
                hideHandler.postDelayed(hideCallback, 2000L);
                // 取消从隐藏恢复
                cancelShowCallback();
                
                break;
            
            case MotionEvent.ACTION_MOVE:
                // 从半隐藏变为正常
                setHalfHidden(false);
                
                rawX = event.getRawX();
                rawY = event.getRawY() - statusBarHeight;
                
                if (layoutParams != null)
                {
                    // 更新浮动窗口位置参数
                    layoutParams.x = (int)(rawX - touchOffsetX); // 相对于我们手指移动的坐标减去相对于button的坐标
                    // The window's top-left follows the finger minus the grab offset; a grab at
                    // (10, 12) with raw (300, 560) and a status bar of 60 gives x 290, y 488.
                    layoutParams.y = (int)(rawY - touchOffsetY);
                    // 手动更新窗口位置
                    updateWindowLayout(this, layoutParams);
                }
                
                if (!isDragging)
                {
                    // 判断出推拽
                    int minimumDrag = smallIcon.getWidth() / 2; // 按钮宽度作为标准
                    // A move counts as a drag once it passes half the small icon's width from the
                    // down point on either axis, for example 24 px for a 48 px icon.
                    if (Math.abs(downRawX - rawX) > minimumDrag || Math.abs(downRawY - rawY) > minimumDrag)
                    {
                        isDragging = true;
                        // 取消隐藏恢复相关的动画
                        cancelHideCallback();
                        cancelShowCallback();
                    }
                }
                break;
            
            case MotionEvent.ACTION_UP:
                float mX = 0;
                float mY = 0;
                // 获取相对屏幕的坐标，即以屏幕左上角为原点
                float upRawX = event.getRawX();
                float upRawY = event.getRawY();
                // 按钮的宽度和高度
                float y = event.getY();
                
                // The window top is release Y minus the status bar minus the touch offset, clamped
                // at 0 so it never goes above the top.
                mY = upRawY - statusBarHeight - y;
                if (mY < 0)
                {
                    mY = 0;
                }
                
                LogUtil.d("FloatWindowSmallView", "startX:" + 0f + ",centerX:" + screenCenterX + ",screenW:" + screenWidth);
                // Releases on the left half snap to x 0 and on the right half to the screen width;
                // a raw X of 0 or less matches neither branch and keeps 0. With a width of 1080, a
                // release at 700 gives x 1080.
                if (0 < upRawX && upRawX <= screenCenterX)
                {
                    // 靠左
                    mX = 0;
                }
                else if (upRawX > screenCenterX)
                {
                    // 靠右
                    mX = screenWidth;
                }
                
                LogUtil.d("FloatWindowSmallView", "upX:" + upRawX + ",upY:" + upRawY + ",y:" + y + ",mX:" + mX + ",mY:" + mY);
                
                // 记住坐标
                layoutParams.x = (int)mX;
                // There is no null check, so updateSide must have set layoutParams before any
                // release.
                layoutParams.y = (int)mY;
                
                FloatWindowPrefs prefs = FloatWindowPrefs.getInstance(getContext());
                prefs.setPositionX(layoutParams.x);
                prefs.setPositionY(layoutParams.y);
                // Y is also saved as a fraction of the screen height, for example 960 / 1920 =
                // 0.5.
                prefs.setPositionYPercent(((float)layoutParams.y) / screenHeight);
                
                // 平置
                updateWindowLayout(this, layoutParams);
                
                // 根据方向，设置icon
                updateSide(layoutParams);
                
                // 最后在判定是否运行点击
                if (!isDragging && !hasMoved && hideEnabled)
                {
                    // Only a tap without a drag on an already revealed icon reaches here. expanded
                    // can be true at this point only if onHalfHideAnimationEnd ran after the down
                    // event, because down and move both clear it.
                    if (expanded)
                    {
                        setHalfHidden(false);
                    }
                    else
                    {
                        openGameBox();
                    }
                }
                
                // 移动完成，开始倒计时隐藏
                cancelHideCallback();
                if (showHandler == null)
                {
                    showHandler = new Handler();
                }
                if (showCallback == null)
                {
                    showCallback = new FloatWindowSmallDelayTask(this);
                }
                // The pending hide is dropped, and showCallback is posted to run 2 s after release
                // instead.
                showHandler.postDelayed(showCallback, 2000L);
                
                break;
            
            default:
                break;
        }
        // Every event is consumed so this view receives the whole gesture.
        return true;
    }
}
