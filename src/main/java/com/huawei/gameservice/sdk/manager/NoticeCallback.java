/*
 * Completion callback given to the notice service; when the notices finish, it starts the loader's
 * follow-up tasks through the handler's owner.
 */
package com.huawei.gameservice.sdk.manager;

import com.huawei.gameservice.sdk.service.CallbackBase;

final class NoticeCallback extends CallbackBase
{
  private NoticeHandler handler;

  NoticeCallback(NoticeHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public final void onCompleted()
  {
    BuoyNoticeLoader.startFollowUpTasks(this.handler.owner);
  }
}
