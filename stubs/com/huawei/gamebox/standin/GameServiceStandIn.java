/*
 * Stand-in for the GameBox app's game service (another program on the device). It answers each
 * method the game asks for with that method's entry in the data the host gives it (a JSON object
 * keyed by method name), and no answer for a method the data lacks. Init succeeds and then
 * reports the data's "checkSign" entry, when there is one.
 */
package com.huawei.gamebox.standin;

import android.os.RemoteException;

import com.huawei.gamebox.plugin.gameservice.service.GameServiceCallback;
import com.huawei.gamebox.plugin.gameservice.service.RemoteGameServiceStub;
import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;

import org.json.JSONObject;

public class GameServiceStandIn extends RemoteGameServiceStub {
    private final JSONObject data;

    public GameServiceStandIn(JSONObject data) {
        this.data = data;
    }

    @Override
    public void init(RequestInfo info, GameServiceCallback callback) throws RemoteException {
        callback.onInit(0);
        if (data.has(info.getMethod())) {
            callback.onResponse(info.getMethod(), answer(info.getMethod()));
        }
    }

    @Override
    public void request(RequestInfo info, GameServiceCallback callback) throws RemoteException {
        callback.onResponse(info.getMethod(), answer(info.getMethod()));
    }

    private String answer(String method) {
        Object value = data.opt(method);
        return value == null ? null : value.toString();
    }
}
