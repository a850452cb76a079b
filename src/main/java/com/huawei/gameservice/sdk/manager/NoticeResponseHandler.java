/*
 * Parses the notice response into the loader's noticeData, saves its splash data and intervals,
 * then decides whether the notices are still worth showing. If the response came back within the
 * control time, message 2 is posted, so the notices show on the handler's looper and the follow-up
 * tasks run after them. Otherwise the follow-up tasks start at once and the notices are skipped.
 */
package com.huawei.gameservice.sdk.manager;

import android.os.Message;

import com.huawei.gameservice.sdk.model.NoticeData;
import com.huawei.gameservice.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class NoticeResponseHandler extends ResponseCallback
{
  private BuoyNoticeLoader owner;
  private long requestTime;

  NoticeResponseHandler(BuoyNoticeLoader owner, long requestTime)
  {
    this.owner = owner;
    this.requestTime = requestTime;
  }

  @Override
  public final void onResponse(int resultCode, String noticeResp)
  {
    long returnTime = System.currentTimeMillis();

    // A null body leaves noticeData as it was and starts no follow-up tasks.
    if (noticeResp == null) {
      LogUtil.e(BuoyNoticeLoader.logTag, "get notice resp is null");
    }
    else {
      LogUtil.d(BuoyNoticeLoader.logTag, "get notice result:" + resultCode + ", data:" + noticeResp);
      try {
        JSONObject jsonObject = new JSONObject(noticeResp);
        this.owner.noticeData = new NoticeData();
        this.owner.noticeData.fromJson(jsonObject);
        SplashManager.getInstance().updateSplashData(this.owner.activity, this.owner.noticeData.getLoginImageInfo_());
        LocalStorageManager.getInstance().saveGameInterval(this.owner.noticeData.getGameInterval());
        LocalStorageManager.getInstance().saveControlInterval(this.owner.noticeData.getControlTime_());

        // The control time is in seconds and is compared with the round trip in milliseconds. With
        // a control time of 3, a response after 2500 ms shows the notices and one after 3500 ms
        // skips them. A control time of zero or less always shows them.
        long distance = returnTime - this.requestTime;
        long controlTime = 1000L * this.owner.noticeData.getControlTime_();
        if ((controlTime <= 0L) || (distance <= controlTime))
        {
          Message msg = new Message();
          msg.what = 2;
          this.owner.handler.sendMessage(msg);
        } else {
          BuoyNoticeLoader.startFollowUpTasks(this.owner);
        }

      }
      catch (JSONException e)
      {
        // Any parse failure discards the partly filled data and starts no follow-up tasks.
        LogUtil.e(BuoyNoticeLoader.logTag, "get the notice resp exception", e);

        this.owner.noticeData = null;
      } catch (IllegalArgumentException e) {
        LogUtil.e(BuoyNoticeLoader.logTag, "get the notice resp exception", e);

        this.owner.noticeData = null;
      } catch (IllegalAccessException e) {
        LogUtil.e(BuoyNoticeLoader.logTag, "get the notice resp exception", e);

        this.owner.noticeData = null;
      } catch (InstantiationException e) {
        LogUtil.e(BuoyNoticeLoader.logTag, "get the notice resp exception", e);

        this.owner.noticeData = null;
      } catch (ClassNotFoundException e) {
        LogUtil.e(BuoyNoticeLoader.logTag, "get the notice resp exception", e);

        this.owner.noticeData = null;
      }
    }
  }
}
