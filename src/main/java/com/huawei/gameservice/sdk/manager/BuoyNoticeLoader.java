/*
 * Fetches notices for an activity and, once they are handled, starts follow-up work. requestNotice
 * stores the force flag and starts a notice request. Its response handler fills noticeData and
 * then either posts message 2 to the main-looper handler or calls startFollowUpTasks directly. The
 * handler, notice callback, tab-info handler and real-name task all read the loader's
 * package-private fields, so those fields are the state these helpers share.
 */
package com.huawei.gameservice.sdk.manager;

import android.app.Activity;
import android.os.Handler;

import com.huawei.gameservice.sdk.model.BuoyInfoData;
import com.huawei.gameservice.sdk.model.NoticeData;
import com.huawei.gameservice.sdk.util.PackageUtil;

public class BuoyNoticeLoader
{
  final Handler handler;
  final Activity activity;
  static final String logTag = BuoyNoticeLoader.class.getSimpleName();

  NoticeData noticeData = null;

  BuoyInfoData buoyInfo = null;

  boolean forceRefresh = false;

  public BuoyNoticeLoader(Activity activity)
  {
    this.activity = activity;
    // Built on the activity's main looper, so messages posted to it are handled on the main
    // thread.
    this.handler = new NoticeHandler(this, this.activity.getMainLooper());
  }

  // Runs the real-name check and tab info request (when forced) and the player info task.
  static void startFollowUpTasks(BuoyNoticeLoader loader)
  {
    if (loader.forceRefresh && loader.activity != null) {
      loader.activity.runOnUiThread(new RealNameAuthTask(loader));
    }
    if (loader.forceRefresh) {
      TaskExecutor.getInstance().fetchTabInfo(new TabInfoResponseHandler(loader));
    }
    if (PackageUtil.isInstalled(loader.activity, "com.huawei.gamebox", 70101302)) {
      PlayerManager playerManager = PlayerManager.getInstance();
      TaskExecutor.getInstance().execute(new PlayerInfoTask(playerManager));
    }
  }

  public final void requestNotice(boolean force) {
    this.forceRefresh = force;
    long requestTime = System.currentTimeMillis();
    TaskExecutor.getInstance().fetchNotice(new NoticeResponseHandler(this, requestTime));
  }
}
