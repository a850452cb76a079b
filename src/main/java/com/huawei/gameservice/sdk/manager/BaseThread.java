package com.huawei.gameservice.sdk.manager;

/**
 * Its only reachable constructor takes an ignored byte and is package-private.
 */
class BaseThread extends Thread {

    private BaseThread() {

    }

    BaseThread(byte ignored) {
        this();
    }
}
