/*
 * Default AuthListener used by RealNameAuthHelper: logs both results and, only for
 * AUTH_RESULT_FAILED, has TaskExecutor report the failure with a callback that ignores the reply.
 */
package com.huawei.gameservice.sdk.service.realnameauth;

import com.huawei.gameservice.sdk.manager.TaskExecutor;
import com.huawei.gameservice.sdk.util.LogUtil;

final class DefaultAuthListener
  implements AuthListener
{
  @Override
  public final void onCheckResult(int result)
  {
    LogUtil.d(RealNameAuthHelper.TAG, "onCheckResult result:" + result);
    if (result == AUTH_RESULT_FAILED)
      TaskExecutor.getInstance().notifyAuthFailed(new NoOpCallback());
  }

  @Override
  public final void onUpdateResult(int result)
  {
    LogUtil.d(RealNameAuthHelper.TAG, "onUpdateResult result:" + result);
  }
}
