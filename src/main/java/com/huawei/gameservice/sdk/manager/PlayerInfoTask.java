package com.huawei.gameservice.sdk.manager;

import android.os.Message;

import com.huawei.gameservice.sdk.model.PlayerInfo;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class PlayerInfoTask extends EmptyResultListener {
    /**
     * Receives the parsed player info and the message sent to its handler.
     */
    private PlayerManager playerManager;

    /**
     * get the player info task
     *
     * @param playerManager the manager that receives the player info
     */
    PlayerInfoTask(PlayerManager playerManager) {
        this.playerManager = playerManager;
    }

    /**
     * deal with the get player info callback
     *
     * @param result  the call result
     * @param message the response data
     */
    @Override
    public final void onResult(int result, String message) {
        // A null or empty message is ignored and produces no callback.
        if (!StringUtil.isNull(message)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                if ((jsonObject.has("rtnCode")) && (jsonObject.has("playerInfo"))) {
                    int rtnCode = jsonObject.getInt("rtnCode");
                    // A playerInfo that is not an object (JSON null on a failure) reads as null.
                    JSONObject info = jsonObject.optJSONObject("playerInfo");
                    if ((rtnCode == 0) && (info != null)) {
                        // Replaced only when rtnCode is 0. If fromJson throws, the new, partly
                        // filled object stays in place and no message is sent.
                        playerManager.playerInfo = new PlayerInfo();
                        playerManager.playerInfo.fromJson(info);
                        // what = 0 tells the manager's handler that player info is ready.
                        Message loginMessage = new Message();
                        loginMessage.what = 0;
                        playerManager.handler.sendMessage(loginMessage);
                    }
                }
            } catch (IllegalArgumentException e) {
                LogUtil.e("RoleInfoManager", "parse the JSONObject to the PLayerInfo IllegalArgumentException", e);
            } catch (IllegalAccessException e) {
                LogUtil.e("RoleInfoManager", "parse the JSONObject to the PLayerInfo IllegalAccessException", e);
            } catch (InstantiationException e) {
                LogUtil.e("RoleInfoManager", "parse the JSONObject to the PLayerInfo InstantiationException", e);
            } catch (ClassNotFoundException e) {
                LogUtil.e("RoleInfoManager", "parse the JSONObject to the PLayerInfo ClassNotFoundException", e);
            } catch (JSONException e) {
                LogUtil.e("RoleInfoManager", "parse the JSONObject to the PLayerInfo JSONException", e);
            }
        }
    }
}
