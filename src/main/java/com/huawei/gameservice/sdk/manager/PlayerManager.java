package com.huawei.gameservice.sdk.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.gameservice.sdk.model.PlayerInfo;
import com.huawei.gameservice.sdk.util.LogUtil;

/**
 * Keeps the player's role info that PlayerInfoTask loads; pay adds it to the order.
 */
public class PlayerManager {
    private static final String TAG = PlayerManager.class.getSimpleName();

    private static PlayerManager instance;

    PlayerInfo playerInfo;

    /**
     * what=0: the player info is ready.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && playerInfo != null) {
                LogUtil.i(TAG, "player info ready, role:" + playerInfo.roleName_ + ", level:" + playerInfo.roleLevel_
                    + ", zone:" + playerInfo.zone_);
            }
        }
    };

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * A new init forgets the previous player.
     */
    public final void init(Activity activity) {
        playerInfo = null;
    }

    public final PlayerInfo getPlayerInfo() {
        return playerInfo;
    }
}
