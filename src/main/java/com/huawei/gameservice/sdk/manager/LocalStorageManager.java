/*
 * Wraps one SharedPreferences file named "DeviceSession" behind a singleton. It stores agreement
 * state, cached image info, splash data, notice intervals, the last real-name check time, a
 * first-open flag and per-tab red-dot state. initPreferences must run before any other method,
 * since each one reads or writes the prefs field. Writes use commit, so they finish synchronously.
 * Splash data is kept as Base64 text of a Java-serialized object, and tab state as a JSON object
 * keyed by each tab's stat key.
 */
package com.huawei.gameservice.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.huawei.gameservice.sdk.model.SplashData;
import com.huawei.gameservice.sdk.model.TabInfo;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocalStorageManager
{
  private static LocalStorageManager instance = null;

  private SharedPreferences prefs = null;

  public static synchronized LocalStorageManager getInstance()
  {
    if (instance == null) {
      instance = new LocalStorageManager();
    }
    return instance;
  }

  public final void initPreferences(Context context)
  {
    this.prefs = context.getSharedPreferences("DeviceSession", Context.MODE_PRIVATE);
  }

  /**
   * Defaults to true, so agreement is required until saveUserAgreement stores false.
   */
  public final boolean isUserAgreementRequired()
  {
    return this.prefs.getBoolean("gameservice.client.useragreement.request", true);
  }

  public final void saveUserAgreement(boolean isNeedUserAgreement)
  {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putBoolean("gameservice.client.useragreement.request", isNeedUserAgreement);
    editor.commit();
  }

  /**
   * Each URL gets its own key under a fixed prefix; returns null when nothing is cached.
   */
  public final String getCachedImage(String url)
  {
    return this.prefs.getString("gameservice.client.cacheimage." + url, null);
  }

  public final void saveCachedImage(String url, String info)
  {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putString("gameservice.client.cacheimage." + url, info);
    editor.commit();
  }

  /**
   * Reverses saveSplashData by decoding the Base64 text and deserializing it. An empty or missing
   * entry, or a stream or class-loading error, returns null.
   */
  public final SplashData getSplashData() {
    SplashData datas = null;
    String splashImage = this.prefs.getString("gameservice.client.splashimage", "");
    if (!StringUtil.isNull(splashImage)) {
      try {
        byte[] data = Base64.decode(splashImage.getBytes("UTF-8"), Base64.DEFAULT);

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream ois = new ObjectInputStream(bais);
        datas = (SplashData)ois.readObject();
      } catch (IOException e) {
        LogUtil.e("LocalStorageManager", "getSplashImage exception", e);
        datas = null;
      } catch (ClassNotFoundException e) {
        LogUtil.e("LocalStorageManager", "getSplashImage exception", e);
        datas = null;
      }
    }
    return datas;
  }

  public final void saveControlInterval(int control_time) {
    this.prefs.edit().putInt("buoy.controlInterval.param", control_time).commit();
  }

  /**
   * Returns -1 when no control interval has been saved.
   */
  public final int getControlInterval() {
    return this.prefs.getInt("buoy.controlInterval.param", -1);
  }

  public final void saveGameInterval(int game_time) {
    this.prefs.edit().putInt("buoy.gameInterval.param", game_time).commit();
  }

  /**
   * Returns -1 when no game interval has been saved.
   */
  public final int getGameInterval() {
    return this.prefs.getInt("buoy.gameInterval.param", -1);
  }

  /**
   * Returns 0 when no check time has been recorded.
   */
  public final long getRealNameCheckTime() {
    return this.prefs.getLong("buoy.lasttime.check.realname.param", 0L);
  }

  /**
   * Zero and negative times are ignored, so this method never clears the stored time.
   */
  public final void saveRealNameCheckTime(long remindTime) {
    if (remindTime > 0L) {
      this.prefs.edit().putLong("buoy.lasttime.check.realname.param", remindTime).commit();
    }
  }

  /**
   * Returns whether the buoy was opened before and records that it now has been. With empty prefs,
   * the first call returns false and writes true; later calls return true without writing.
   */
  public final boolean markBuoyOpened()
  {
    boolean openedBefore = this.prefs.getBoolean("buoy.has.opened", false);
    if (!openedBefore) {
      SharedPreferences.Editor editor = this.prefs.edit();
      editor.putBoolean("buoy.has.opened", true);
      editor.commit();
    }
    return openedBefore;
  }

  public final void clearSplashData()
  {
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.remove("gameservice.client.splashimage");
    editor.commit();
  }

  /**
   * Serializes the object, Base64-encodes it and commits it. Returns false for null data or a
   * serialization error, leaving any earlier value in place.
   */
  public final boolean saveSplashData(SplashData data)
  {
    boolean isSuccess = false;
    if (data != null) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      try {
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(data);
        byte[] saveData = baos.toByteArray();

        String result = new String(Base64.encode(saveData, Base64.DEFAULT), "UTF-8");

        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("gameservice.client.splashimage", result);
        editor.commit();
        isSuccess = true;
      } catch (IOException e) {
        LogUtil.e("LocalStorageManager", "saveSplashImage exception", e);
      }
    }
    return isSuccess;
  }

  /**
   * Returns null when nothing is stored or the stored text is not valid JSON.
   */
  public final JSONObject getTabInfo()
  {
    JSONObject tabInfoJson = null;
    String tabInfoStr = this.prefs.getString("buoy.tab.info", "");
    if (!StringUtil.isNull(tabInfoStr)) {
      try {
        tabInfoJson = new JSONObject(tabInfoStr);
      } catch (JSONException e) {
        LogUtil.e("LocalStorageManager", "get local tab info exception", e);
        tabInfoJson = null;
      }
    }
    return tabInfoJson;
  }

  /**
   * Sets the tab's entry to 0 in the stored JSON and saves it back; a key not yet present is added
   * with 0. Nothing happens when no tab info is stored or the key is empty.
   */
  public final void markTabRead(String statKey)
  {
    JSONObject json = getTabInfo();
    if ((json != null) && (!StringUtil.isNull(statKey))) {
      try {
        json.put(statKey, 0);
      } catch (JSONException e) {
        LogUtil.e("LocalStorageManager", "set local tab info exception", e);
        return;
      }
      String jsonStr = json.toString();
      this.prefs.edit().putString("buoy.tab.info", jsonStr).commit();
    }
  }

  /**
   * Replaces the whole stored object with one entry per tab, mapping stat key to red flag; a null
   * or empty list leaves the stored value untouched. A tab whose put throws is skipped and the
   * rest are still saved, and tabs sharing a key keep the last one's value.
   */
  public final void saveTabInfo(List<TabInfo> tabs)
  {
    if ((tabs != null) && (tabs.size() > 0)) {
      JSONObject jsonObject = new JSONObject();
      for (TabInfo item : tabs) {
        try {
          jsonObject.put(item.statKey_, item.isRed_);
        } catch (JSONException e) {
          LogUtil.e("LocalStorageManager", "save local tab info exception", e);
        }
      }
      String jsonStr = jsonObject.toString();
      this.prefs.edit().putString("buoy.tab.info", jsonStr).commit();
    }
  }
}
