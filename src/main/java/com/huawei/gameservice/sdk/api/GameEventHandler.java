package com.huawei.gameservice.sdk.api;

/**
 * The game's handler: receives each result and signs for the SDK.
 */
public interface GameEventHandler {
    void onResult(Result result);

    /**
     * @return the game's sign of appId + cpId + ts
     */
    String getGameSign(String appId, String cpId, String ts);
}
