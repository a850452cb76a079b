/*
 * Parses the tab-info response into the loader's buoyInfo, passes a non-empty tab list to
 * TabManager and posts message 1, so the small floating window is shown on the handler's looper.
 * Every non-null body ends with the activity being tracked in the finally block, whether parsing
 * succeeds, finds no tabs or fails.
 */
package com.huawei.gameservice.sdk.manager;

import android.os.Message;

import com.huawei.gameservice.sdk.model.BuoyInfoData;
import com.huawei.gameservice.sdk.service.ActivityTracker;
import com.huawei.gameservice.sdk.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class TabInfoResponseHandler extends ResponseCallback
{
  private BuoyNoticeLoader owner;

  TabInfoResponseHandler(BuoyNoticeLoader owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onResponse(int resultCode, String tabInfo)
  {
    // A null body skips parsing and the tracking call as well.
    if (tabInfo == null) {
      LogUtil.e(BuoyNoticeLoader.logTag, "get tab info resp is null");
    } else {
      LogUtil.d(BuoyNoticeLoader.logTag, "get tab info result:" + resultCode + ", data:" + tabInfo);
      try {
        JSONObject jsonObject = new JSONObject(tabInfo);
        this.owner.buoyInfo = new BuoyInfoData();
        this.owner.buoyInfo.fromJson(jsonObject);
        // A missing or empty tab list returns early, keeping the parsed buoyInfo but neither
        // updating tabs nor showing the small window.
        if ((this.owner.buoyInfo.getTabInfo_() == null) || (this.owner.buoyInfo.getTabInfo_().size() == 0))
        {
          return;
        }
        TabManager.getInstance().updateTabs(this.owner.buoyInfo.getTabInfo_());
        Message msg = new Message();
        msg.what = 1;
        this.owner.handler.sendMessage(msg);
      }
      catch (JSONException e)
      {
        // The parse failure paths clear the partly filled buoyInfo.
        LogUtil.e(BuoyNoticeLoader.logTag, "get the tab info resp exception", e);

        this.owner.buoyInfo = null;
      } catch (IllegalArgumentException e) {
        LogUtil.e(BuoyNoticeLoader.logTag, "get the tab info resp exception", e);

        this.owner.buoyInfo = null;
      } catch (IllegalAccessException e) {
        LogUtil.e(BuoyNoticeLoader.logTag, "get the tab info resp exception", e);

        this.owner.buoyInfo = null;
      } catch (InstantiationException e) {
        LogUtil.e(BuoyNoticeLoader.logTag, "get the tab info resp exception", e);

        this.owner.buoyInfo = null;
      } catch (ClassNotFoundException e) {
        LogUtil.e(BuoyNoticeLoader.logTag, "get the notice resp exception", e);

        this.owner.buoyInfo = null;
      } finally {
        // Also runs after the early return for an empty tab list.
        ActivityTracker.getInstance().track(this.owner.activity);
      }
    }
  }
}
