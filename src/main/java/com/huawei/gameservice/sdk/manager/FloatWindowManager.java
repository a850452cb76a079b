/*
 * Keeps at most one instance of each floating view (small button, big panel, SVid window, its
 * definition dialog and a first-usage guide) and adds or removes them through the platform
 * WindowManager. Each view is paired with a LayoutParams field. A show method builds the params
 * when none are cached, adds the view, then removes the views that must not be visible with it.
 * Each remove method detaches the view, logs and ignores removal errors, and nulls both fields so
 * the next show starts afresh. Window type and flags come from createLayoutParams, which depends
 * on SdkConfig.displayMode. The same mode decides whether the application context is used to reach
 * the window service.
 */
package com.huawei.gameservice.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;

import com.huawei.gameservice.sdk.service.FloatWindowPrefs;
import com.huawei.gameservice.sdk.util.DisplayMode;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.ScreenUtil;
import com.huawei.gameservice.sdk.util.SdkConfig;
import com.huawei.gameservice.sdk.view.floatwindow.FloatWindowBigView;
import com.huawei.gameservice.sdk.view.floatwindow.FloatWindowFirstUsageView;
import com.huawei.gameservice.sdk.view.floatwindow.FloatWindowSVidView;
import com.huawei.gameservice.sdk.view.floatwindow.FloatWindowSmallView;
import com.huawei.gameservice.sdk.view.floatwindow.SVidDefinitionDialog;

public class FloatWindowManager
{
  private static FloatWindowManager instance;
  private static final String logTag = FloatWindowManager.class.getSimpleName();
  private FloatWindowSVidView svidWindow;
  private FloatWindowSmallView smallWindow;
  private FloatWindowBigView bigWindow;
  private SVidDefinitionDialog svidDefinitionDialog;

  private FloatWindowFirstUsageView firstUsageWindow;
  private WindowManager.LayoutParams smallWindowParams;
  private WindowManager.LayoutParams bigWindowParams;
  private WindowManager.LayoutParams svidWindowParams;
  private WindowManager.LayoutParams svidDialogParams;
  private WindowManager.LayoutParams firstUsageParams;

  public static synchronized FloatWindowManager getInstance()
  {
    if (instance == null) {
      instance = new FloatWindowManager();
    }

    return instance;
  }

  /**
   * Returns WRAP_CONTENT params whose window type and flags depend on the display mode.
   * SYSTEM_MODE gives a phone-type overlay that neither takes focus nor blocks touches outside it,
   * and ACTIVITY_MODE gives an application window that does not take focus. Any other mode yields
   * null.
   */
  private static WindowManager.LayoutParams createLayoutParams()
  {
    WindowManager.LayoutParams layoutParams = null;
    if (SdkConfig.displayMode == DisplayMode.SYSTEM_MODE)
    {
      layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
          PixelFormat.TRANSPARENT);
    }
    else if (SdkConfig.displayMode == DisplayMode.ACTIVITY_MODE)
    {
      layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
          WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }

    return layoutParams;
  }

  private static WindowManager getWindowManager(Context context)
  {
    return (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
  }

  /**
   * In SYSTEM_MODE the application context is used, so the window service and its views are not
   * tied to one activity; otherwise the given context is used as is.
   */
  private static Context getWindowContext(Context context) {
    Context windowContext = context;
    if (SdkConfig.displayMode == DisplayMode.SYSTEM_MODE) {
      windowContext = context.getApplicationContext();
    }
    return windowContext;
  }

  /**
   * Shows nothing when the context is null, a small view already exists, recording is running or
   * the splash is showing. On first use it shows the first-usage guide instead and returns;
   * otherwise it reports the orientation, places and adds the small view, then removes the big
   * panel and the SVid dialog.
   */
  public final void showSmallWindow(Context context)
  {
    if (context == null) {
      LogUtil.e(logTag, "context is null");
      return;
    }
    if (this.smallWindow != null) {
      LogUtil.d(logTag, "smallWindow has exits");
      return;
    }
    if (RecordManager.getInstance().isRecording()) {
      LogUtil.d(logTag, "is recording");
      return;
    }
    if (SplashManager.getInstance().isShowSplash()) {
      LogUtil.d(logTag, "is show splash");
      return;
    }
    // The first-usage guide is only shown when the record tab status is not 1.
    boolean isFirstUsage = false;
    if (GameBoxHelper.getInstance().getRecordTabStatus(context) != 1) {
      FloatWindowPrefs prefs = FloatWindowPrefs.getInstance(context);
      // The guide is added only if it is not already present, but the saved position is reset on
      // every call while isFirstUse is true. Writing -1 to X and Y-percent makes the later
      // placement skip both saved-position branches.
      if (prefs.isFirstUse()) {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int screenHeight = ScreenUtil.getScreenHeight(context);
        WindowManager windowManager = getWindowManager(getWindowContext(context));
        if (this.firstUsageWindow == null) {
          this.firstUsageWindow = new FloatWindowFirstUsageView(context, screenWidth, screenHeight);
          if (this.firstUsageParams == null) {
            this.firstUsageParams = createLayoutParams();
            this.firstUsageParams.gravity = Gravity.TOP | Gravity.LEFT;
          }

          // The params may be reused from an earlier guide, so position and full-screen size are
          // set each time the guide is added.
          this.firstUsageParams.x = 0;
          this.firstUsageParams.y = 0;
          this.firstUsageParams.width = WindowManager.LayoutParams.MATCH_PARENT;
          this.firstUsageParams.height = WindowManager.LayoutParams.MATCH_PARENT;
          windowManager.addView(this.firstUsageWindow, this.firstUsageParams);
        }
        prefs.setPositionX(-1);
        prefs.setPositionYPercent(-1.0F);
        isFirstUsage = true;
      }
    }

    if (isFirstUsage)
    {
      LogUtil.d(logTag, "show firstusage");
      return;
    }
    if ((context instanceof Activity)) {
      ScreenUtil.initScreen((Activity)context);
    }
    boolean isCurrentLandscape = ScreenUtil.isLandscape(context);
    if (isCurrentLandscape)
      OrientationReporter.getInstance().setOrientation("LANDSCAPE");
    else
      OrientationReporter.getInstance().setOrientation("PORTRAIT");
    // Placement is computed only when no params are cached; removeSmallWindow clears them, so the
    // next show recomputes it from the preferences.
    if (this.smallWindowParams == null) {
      this.smallWindowParams = createLayoutParams();
      this.smallWindowParams.gravity = Gravity.TOP | Gravity.LEFT;

      // Default position uses the screen width and height as X and Y.
      this.smallWindowParams.x = ScreenUtil.getScreenWidth(context);
      this.smallWindowParams.y = ScreenUtil.getScreenHeight(context);
      FloatWindowPrefs prefs = FloatWindowPrefs.getInstance(context);

      // A saved X above zero moves the view to getRightSideX; a saved X of zero or -1 keeps the
      // default X.
      if (prefs.getPositionX() > 0) {
        this.smallWindowParams.x = ScreenUtil.getRightSideX(context);
        LogUtil.d(logTag, "smallWindowParams.x:" + this.smallWindowParams.x + "," + ScreenUtil.getRightSideX(context));
      }
      // Y is stored as a fraction of display height: 0.25 on a 2000-pixel display gives y = 500. A
      // negative fraction, such as the -1 written on first use, keeps the default Y.
      float ratio = prefs.getPositionYPercent();
      if (ratio >= 0.0F) {
        this.smallWindowParams.y = ((int)(ratio * ScreenUtil.getDisplayHeight(context)));
      }
    }

    WindowManager windowManager = getWindowManager(getWindowContext(context));
    this.smallWindow = new FloatWindowSmallView(context);
    this.smallWindow.updateSide(this.smallWindowParams);
    LogUtil.d(logTag, "add small window:" + this.smallWindowParams.x + "," + this.smallWindowParams.y);
    windowManager.addView(this.smallWindow, this.smallWindowParams);

    // The other views are removed only after the small view has been added.
    removeBigWindow(context);
    removeSVidDefinitionDialog(context);
  }

  /**
   * Turns on the small view's badge and refreshes the big panel's tab states, skipping any view
   * that is not shown.
   */
  public final void refreshWindows() {
    if (this.smallWindow != null) {
      this.smallWindow.setBadgeVisible(true);
    }
    if (this.bigWindow != null)
    {
      this.bigWindow.refreshTabStates();
    }
  }

  /**
   * Adds the full-screen big panel once; if it already exists the call does nothing. After adding
   * it, it removes the small view, the first-usage guide (which removeSmallWindow also clears) and
   * the SVid dialog.
   */
  public final void showBigWindow(Context context) {
    WindowManager windowManager = getWindowManager(getWindowContext(context));
    if (this.bigWindow == null) {
      this.bigWindow = new FloatWindowBigView(context);
      if (this.bigWindowParams == null) {
        this.bigWindowParams = createLayoutParams();
        this.bigWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
      }

      this.bigWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
      this.bigWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
      windowManager.addView(this.bigWindow, this.bigWindowParams);

      removeSmallWindow(context);
      removeSVidDefinitionDialog(context);
    }
  }

  public final void removeBigWindow(Context context)
  {
    if (this.bigWindow != null) {
      try {
        WindowManager windowManager = getWindowManager(getWindowContext(context));
        windowManager.removeView(this.bigWindow);
      } catch (Exception e) {
        LogUtil.e(logTag, "removeBigWindow exception:", e);
      }
      this.bigWindow = null;
      this.bigWindowParams = null;
    }
  }

  /**
   * Adds the SVid window at the origin with WRAP_CONTENT size, then removes the small view, the
   * big panel and the definition dialog. The SVid window stays until removeSVidWindow or
   * removeAllWindows runs.
   */
  public final void showSVidWindow(Context context) {
    WindowManager windowManager = getWindowManager(getWindowContext(context));
    if (this.svidWindow == null) {
      this.svidWindow = new FloatWindowSVidView(context);
      if (this.svidWindowParams == null) {
        this.svidWindowParams = createLayoutParams();
        this.svidWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
      }
      this.svidWindowParams.x = 0;
      this.svidWindowParams.y = 0;
      windowManager.addView(this.svidWindow, this.svidWindowParams);

      removeSmallWindow(context);
      removeBigWindow(context);
      removeSVidDefinitionDialog(context);
    }
  }

  public final void removeSVidWindow(Context context)
  {
    if (this.svidWindow != null) {
      try {
        WindowManager windowManager = getWindowManager(getWindowContext(context));
        windowManager.removeView(this.svidWindow);
      } catch (Exception e) {
        LogUtil.e(logTag, "removeSVidWindow exception:", e);
      }
      this.svidWindow = null;
      this.svidWindowParams = null;
    }
  }

  /**
   * Unlike the other show methods, it clears every view, the SVid window included, before adding
   * the full-screen dialog. When a dialog already exists, nothing happens.
   */
  public final void showSVidDefinitionDialog(Context context)
  {
    WindowManager windowManager = getWindowManager(getWindowContext(context));
    if (this.svidDefinitionDialog == null) {
      removeAllWindows(context);
      this.svidDefinitionDialog = new SVidDefinitionDialog(context);
      if (this.svidDialogParams == null) {
        this.svidDialogParams = createLayoutParams();
        this.svidDialogParams.gravity = Gravity.TOP | Gravity.LEFT;
      }

      this.svidDialogParams.x = 0;
      this.svidDialogParams.y = 0;
      this.svidDialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
      this.svidDialogParams.height = WindowManager.LayoutParams.MATCH_PARENT;
      windowManager.addView(this.svidDefinitionDialog, this.svidDialogParams);
    }
  }

  public final void removeSVidDefinitionDialog(Context context)
  {
    if (this.svidDefinitionDialog != null) {
      try {
        WindowManager windowManager = getWindowManager(getWindowContext(context));
        windowManager.removeView(this.svidDefinitionDialog);
      } catch (Exception e) {
        LogUtil.e(logTag, "removeSVidDefinitionDialog exception:", e);
      }
      this.svidDefinitionDialog = null;
      this.svidDialogParams = null;
    }
  }

  /**
   * Each remove does nothing when its view is absent. removeSmallWindow already removes the
   * first-usage guide, so the last call then finds nothing to do.
   */
  public final void removeAllWindows(Context context) {
    removeSmallWindow(context);
    removeBigWindow(context);
    removeSVidDefinitionDialog(context);
    removeSVidWindow(context);
    removeFirstUsageWindow(context);
  }

  public final void removeFirstUsageWindow(Context context) {
    if (this.firstUsageWindow != null) {
      try {
        WindowManager windowManager = getWindowManager(getWindowContext(context));
        windowManager.removeView(this.firstUsageWindow);
      } catch (Exception e) {
        LogUtil.e(logTag, "removeFirstUsageWindow exception:", e);
      }
      this.firstUsageWindow = null;
      this.firstUsageParams = null;
    }
  }

  /**
   * Also removes the first-usage guide, even when no small view exists, so showing the big panel
   * or the SVid window dismisses the guide as well.
   */
  private void removeSmallWindow(Context context) {
    if (this.smallWindow != null) {
      try {
        WindowManager windowManager = getWindowManager(getWindowContext(context));
        windowManager.removeView(this.smallWindow);
      } catch (Exception e) {
        LogUtil.e(logTag, "removeSmallWindow exception:", e);
      }
      this.smallWindow = null;
      this.smallWindowParams = null;
    }
    removeFirstUsageWindow(context);
  }
}
