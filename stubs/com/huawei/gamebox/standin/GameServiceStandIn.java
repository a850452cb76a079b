/*
 * Stand-in for the GameBox app's game service (another program on the device). It answers each
 * method the game asks for with that method's entry in the data the host gives it (a JSON object
 * keyed by method name), and no answer for a method the data lacks. Init answers the data's
 * "initCode" (0, success, when it has none) and then reports the data's "checkSign" entry, when
 * there is one. Like another process, it answers later
 * on the main thread: after the data's "answerDelays" entry for the method (ms of real time), else
 * at once.
 */
package com.huawei.gamebox.standin;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.gamebox.plugin.gameservice.service.GameServiceCallback;
import com.huawei.gamebox.plugin.gameservice.service.RemoteGameServiceStub;
import com.huawei.gamebox.plugin.gameservice.service.RequestInfo;

import org.json.JSONObject;

public class GameServiceStandIn extends RemoteGameServiceStub {
    private final JSONObject data;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public GameServiceStandIn(JSONObject data) {
        this.data = data;
    }

    @Override
    public void init(final RequestInfo info, final GameServiceCallback callback) {
        answerLater(info.getMethod(), new Answer() {
            @Override
            public void send() throws RemoteException {
                callback.onInit(data.optInt("initCode", 0));
                if (data.has(info.getMethod())) {
                    callback.onResponse(info.getMethod(), answer(info.getMethod()));
                }
            }
        });
    }

    @Override
    public void request(final RequestInfo info, final GameServiceCallback callback) {
        answerLater(info.getMethod(), new Answer() {
            @Override
            public void send() throws RemoteException {
                callback.onResponse(info.getMethod(), answer(info.getMethod()));
            }
        });
    }

    private interface Answer {
        void send() throws RemoteException;
    }

    private void answerLater(String method, final Answer answer) {
        JSONObject delays = data.optJSONObject("answerDelays");
        final long delay = delays == null ? 0 : delays.optLong(method, 0);
        final Runnable send = new Runnable() {
            @Override
            public void run() {
                try {
                    answer.send();
                } catch (RemoteException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        if (delay == 0) {
            handler.post(send);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    return;
                }
                handler.post(send);
            }
        }.start();
    }

    private String answer(String method) {
        Object value = data.opt(method);
        return value == null ? null : value.toString();
    }
}
