/*
 * Throttles real-name account checks. checkAuth acts only when the game box app is installed. It
 * then calls GameServiceSDK.checkAccount with the shared default listener at most once per stored
 * interval, and saves the check time in LocalStorageManager. All behaviour is static; the instance
 * from getInstance holds no state.
 */
package com.huawei.gameservice.sdk.service.realnameauth;

import android.app.Activity;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.manager.GameBoxHelper;
import com.huawei.gameservice.sdk.manager.LocalStorageManager;
import com.huawei.gameservice.sdk.util.LogUtil;

public class RealNameAuthHelper
{
  static final String TAG = RealNameAuthHelper.class.getSimpleName();
  private static RealNameAuthHelper instance;
  private static AuthListener listener = new DefaultAuthListener();

  public static void checkAuth(Activity activity)
  {
    if (GameBoxHelper.isGameBoxInstalled(activity))
    {
      long now = System.currentTimeMillis();
      // The interval is multiplied by the long literal 3600000L, so hours become milliseconds
      // without int overflow; 24 gives 86,400,000 ms.
      int gameInterval = LocalStorageManager.getInstance().getGameInterval();
      // A stored time of zero or less counts as never checked and triggers a check at once.
      long lastNoticeTime = LocalStorageManager.getInstance().getRealNameCheckTime();
      LogUtil.d(TAG, "checkAccount lastNoticeTime:" + lastNoticeTime + ", now:" + now + ", gameInterval:" + gameInterval);
      // gameInterval is in hours; a negative value disables the check
      if ((gameInterval >= 0) && ((lastNoticeTime <= 0L) || (now - lastNoticeTime >= gameInterval * 3600000L)))
      {
        GameServiceSDK.checkAccount(activity, listener);
        // The time is saved once the check is issued, whatever result it later reports.
        LocalStorageManager.getInstance().saveRealNameCheckTime(now);
      }
    }
  }

  public static synchronized RealNameAuthHelper getInstance()
  {
    if (instance == null)
      instance = new RealNameAuthHelper();
    return instance;
  }
}
