/*
 * Runnable posted to the UI thread by startFollowUpTasks; it runs the real-name check for the
 * loader's activity.
 */
package com.huawei.gameservice.sdk.manager;

import com.huawei.gameservice.sdk.service.realnameauth.RealNameAuthHelper;

final class RealNameAuthTask implements Runnable
{
  private BuoyNoticeLoader owner;

  RealNameAuthTask(BuoyNoticeLoader owner)
  {
    this.owner = owner;
  }

  @Override
  public final void run()
  {
    RealNameAuthHelper.checkAuth(this.owner.activity);
  }
}
