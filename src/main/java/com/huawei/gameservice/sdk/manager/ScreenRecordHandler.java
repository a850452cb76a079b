/*
 * Handler that turns RecordManager's message codes into UI steps. Code 1 shows the small float
 * window and toasts any non-empty errorMsg. Code 2 relaunches the transfer activity and runs
 * CreateWindowTask after 300 ms. Code 3 shows the screen-video window. Other codes are ignored.
 */
package com.huawei.gameservice.sdk.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

final class ScreenRecordHandler extends Handler {
    /**
     * Also read by CreateWindowTask to reach the manager that started the video.
     */
    final RecordManager owner;

    ScreenRecordHandler(RecordManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                LogUtil.d(RecordManager.TAG, "FloatWindowManager.createSmallWindow on SHOW_MSG_HANDLER");
                FloatWindowManager.getInstance().showSmallWindow(owner.context);
                if (msg.getData() != null) {
                    String errMsg = msg.getData().getString("errorMsg");
                    if (!StringUtil.isNull(errMsg)) {
                        Toast.makeText(owner.context, errMsg, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            case 2: {
                owner.startTransferActivity();
                CreateWindowTask createSVWindowTask = new CreateWindowTask(this);
                new Handler().postDelayed(createSVWindowTask, 300L);
                break;
            }
            case 3: {
                FloatWindowManager.getInstance().showSVidWindow(owner.context);
                break;
            }
            default:
        }
    }
}
