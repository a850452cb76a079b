/*
 * Handles the loader's messages on the looper it was built with. Message 1 shows the small
 * floating window for the loader's activity, and message 2 shows the loaded notices and starts the
 * follow-up tasks once they complete.
 */
package com.huawei.gameservice.sdk.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.gameservice.sdk.service.NoticeService;

final class NoticeHandler extends Handler
{
  final BuoyNoticeLoader owner;

  NoticeHandler(BuoyNoticeLoader owner, Looper looper)
  {
    super(looper);
    this.owner = owner;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    if (1 == msg.what)
    {
      FloatWindowManager.getInstance().showSmallWindow(owner.activity);
    }
    else if (2 == msg.what) {
      NoticeService.getInstance().showNotices(owner.activity, owner.noticeData.getNoticeMap_(), new NoticeCallback(this));
    }
  }
}
