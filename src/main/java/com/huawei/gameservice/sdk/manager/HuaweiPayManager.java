/*
 * Starts a payment through a bound remote pay service and turns its JSON result into a PayResult
 * for the game's callback. pay stores the activity, callback and parameter map in shared fields
 * and checks the required keys. It then either posts message 4 to the handler or calls
 * tryStartPay, which throttles repeat calls, binds the service when needed, fills in role details
 * and runs PayTask on a new thread. The connection, remote callback, handler and task classes read
 * these fields and call the static helpers deliverPayResult and resetServiceConnected.
 */
package com.huawei.gameservice.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.hwpay.service.IHuaweiPayService;
import com.huawei.android.hwpay.service.IRemoteServiceCallback;
import com.huawei.gameservice.sdk.api.GameEventHandler;
import com.huawei.gameservice.sdk.api.PayResult;
import com.huawei.gameservice.sdk.model.PlayerInfo;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.PayParamKeys;
import com.huawei.gameservice.sdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HuaweiPayManager
{
  private static HuaweiPayManager instance;
  static final String logTag = HuaweiPayManager.class.getSimpleName();

  IHuaweiPayService payService = null;

  GameEventHandler payCallback = null;

  Map<String, Object> payParams = null;

  Activity activity = null;

  String payType = "1";

  /**
   * Set true as soon as a bind is requested, before any connection exists, so a second payment
   * does not bind again; resetServiceConnected clears it.
   */
  boolean serviceConnected = false;
  private long lastClickTime = 0L;
  final Handler handler = new PayHandler(this);

  ServiceConnection serviceConnection = new PayServiceConnection(this);

  IRemoteServiceCallback serviceCallback = new PayServiceCallback(this);

  public static synchronized HuaweiPayManager getInstance()
  {
    if (instance == null) {
      instance = new HuaweiPayManager();
    }
    return instance;
  }

  public final boolean pay(Activity acty, Map<String, Object> payMap, GameEventHandler callBack) {
    boolean result = true;
    this.activity = acty;
    this.payCallback = callBack;
    this.payParams = payMap;
    // The caller's map is changed in place: the plugin version now, and role fields later in
    // tryStartPay.
    this.payParams.put("payPluginVersion", 3);

    boolean isAllParamsRight = true;
    // Every required key must hold a non-empty value; values are cast to String, and the loop
    // stops at the first missing or empty one.
    for (String key : PayParamKeys.requiredKeys) {
      Object obj = this.payParams.get(key);
      if (obj == null) {
        isAllParamsRight = false;
        break;
      }

      String value = (String)obj;
      if ("".equals(value)) {
        isAllParamsRight = false;
        break;
      }
    }

    if (!isAllParamsRight) {
      // The failure is reported later through the handler, while pay returns false at once.
      Message msg = this.handler.obtainMessage(4);
      this.handler.sendMessage(msg);
      result = false;
    } else {
      LogUtil.i(logTag, "enter startPay() payInfo.requestId = " + this.payParams.get("requestId") + " huaweiPayService " + this.payService);

      result = tryStartPay();
    }
    return result;
  }

  final boolean tryStartPay()
  {
    boolean result = true;
    long currentTime = System.currentTimeMillis();
    // Calls less than 1000 ms after the last accepted one are refused without updating
    // lastClickTime. After a call at 10000 ms, a call at 10600 ms is refused and one at 11000 ms
    // goes through.
    if (Math.abs(currentTime - this.lastClickTime) < 1000L) {
      LogUtil.i(logTag, "the second click time is less than DOUBLE_CLICK_TIME_LAST");

      result = false;
    } else {
      LogUtil.i(logTag, "start to pay, creat a new thread");

      this.lastClickTime = currentTime;

      // Binding is skipped if a service object exists or a bind is pending; the pay thread is
      // started either way, even before the connection completes.
      if ((this.payService != null) || (this.serviceConnected)) {
        LogUtil.i(logTag, "isServiceConnected is::" + this.serviceConnected);
      } else {
        this.serviceConnected = true;
        Intent intent = new Intent(IHuaweiPayService.class.getName());
        intent.setPackage("com.huawei.gamebox");
        this.activity.getApplicationContext().bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
      }

      // Only non-empty role name, level and zone are copied; empty fields leave any earlier
      // entries in the map as they were.
      PlayerInfo playerInfo = PlayerManager.getInstance().getPlayerInfo();
      if (playerInfo != null) {
        if (!StringUtil.isNull(playerInfo.roleName_)) {
          this.payParams.put("gameRole", playerInfo.roleName_);
        }
        if (!StringUtil.isNull(playerInfo.roleLevel_)) {
          this.payParams.put("gameRank", playerInfo.roleLevel_);
        }
        if (!StringUtil.isNull(playerInfo.zone_)) {
          this.payParams.put("gameArea", playerInfo.zone_);
        }

      }

      new Thread(new PayTask(this)).start();
    }
    return result;
  }

  /**
   * Copies the known result keys into a string map, storing null for JSON nulls or absent keys.
   * returnCode is read first and is required: if it is missing or the text is not valid JSON, the
   * map holds only returnCode "-1".
   */
  static Map<String, String> parsePayResult(String jsonString)
  {
    Map<String, String> map = new HashMap<>();
    try {
      JSONObject jsonObject = new JSONObject(jsonString);
      map.put("returnCode", jsonObject.getString("returnCode"));
      map.put("userName", jsonObject.isNull("userName") ? null : jsonObject.getString("userName"));
      map.put("errMsg", jsonObject.isNull("errMsg") ? null : jsonObject.getString("errMsg"));
      map.put("amount", jsonObject.isNull("amount") ? null : jsonObject.getString("amount"));
      map.put("sign", jsonObject.isNull("sign") ? null : jsonObject.getString("sign"));
      map.put("orderID", jsonObject.isNull("orderID") ? null : jsonObject.getString("orderID"));
      map.put("requestId", jsonObject.isNull("requestId") ? null : jsonObject.getString("requestId"));
      map.put("time", jsonObject.isNull("time") ? null : jsonObject.getString("time"));
      map.put("isCheckReturnCode", jsonObject.isNull("isCheckReturnCode") ? null : jsonObject.getString("isCheckReturnCode"));
    }
    catch (Exception e) {
      LogUtil.e(logTag, "parseResultString:", e);
      map.put("returnCode", "-1");
    }
    return map;
  }

  // Maps the pay return code to a PayResult status and hands it to the game's callback.
  static void deliverPayResult(HuaweiPayManager manager, String resultString)
  {
    if (manager.payCallback != null) {
      Map<String, String> resultMap = parsePayResult(resultString);
      PayResult payResult;
      // Return code "0" gives status 0 and "200102" gives status 6. Any other code, including the
      // "-1" from a parse failure, gives status 2.
      if ("0".equals(resultMap.get("returnCode"))) {
        payResult = new PayResult(0, resultMap);
      } else if ("200102".equals(resultMap.get("returnCode"))) {
        payResult = new PayResult(6, resultMap);
      } else {
        payResult = new PayResult(2, resultMap);
      }
      manager.payCallback.onResult(payResult);
    }
  }

  /**
   * Clears the pending-bind flag and always returns false.
   */
  static boolean resetServiceConnected(HuaweiPayManager manager)
  {
    manager.serviceConnected = false;
    return false;
  }
}
