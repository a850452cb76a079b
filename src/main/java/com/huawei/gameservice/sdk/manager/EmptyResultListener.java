/*
 * MessageListener whose onResult does nothing; PlayerInfoTask extends it and overrides it.
 */
package com.huawei.gameservice.sdk.manager;

import com.huawei.gameservice.sdk.manager.listener.MessageListener;

class EmptyResultListener implements MessageListener {

    @Override
    public void onResult(int result, String message) {
    }
}
