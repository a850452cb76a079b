/*
 * Init step that starts the remote service client with the activity and an init request built by
 * TaskExecutor. It then maps the result code it gets back onto the task listener.
 */
package com.huawei.gameservice.sdk.manager.task.init;

import android.app.Activity;

import com.huawei.gameservice.sdk.manager.TaskExecutor;
import com.huawei.gameservice.sdk.manager.listener.MessageListener;
import com.huawei.gameservice.sdk.manager.listener.ResultListener;
import com.huawei.gameservice.sdk.manager.task.InitTaskRunner;
import com.huawei.gameservice.sdk.service.RemoteServiceClient;

/**
 * Binds the GameBox game service, which checks the game's sign.
 */
public class SdkInitTask implements InitTaskRunner.Task {
    private final Activity activity;

    public SdkInitTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run(final ResultListener listener) {
        RemoteServiceClient.getInstance().init(activity, TaskExecutor.getInstance().createInitRequest(),
            new MessageListener() {
                @Override
                public void onResult(int result, String message) {
                    // Only result 0 counts as success. Any other code, with the service's message,
                    // is passed on unchanged as the failure code.
                    if (result == 0) {
                        listener.onSuccess(0, message);
                    } else {
                        listener.onFailure(result, message);
                    }
                }
            });
    }
}
