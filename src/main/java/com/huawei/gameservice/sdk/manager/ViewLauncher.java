/*
 * Opens views in the game platform in two ways: openView hands a non-empty URI to TaskExecutor
 * with this object as the MessageListener, and openViewByTaskId sends an explicit Intent carrying
 * the task id to the platform package. The context given to the constructor is used only by
 * openViewByTaskId.
 */
package com.huawei.gameservice.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.gameservice.sdk.manager.listener.MessageListener;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

/**
 * Opens views by URI through the task executor, which reports back to onResult, where the result
 * is only logged.
 */
public class ViewLauncher implements MessageListener {
    private static final String TAG = ViewLauncher.class.getSimpleName();

    private Context context;

    /**
     * 构造函数
     * 
     * @param ctx 应用上下文
     */
    public ViewLauncher(Context ctx) {
        context = ctx;
    }

    @Override
    public final void onResult(int resultCode, String resultDesc) {
        // Only the description is logged; resultCode is not checked, so success and failure are
        // handled alike.
        LogUtil.d(TAG, resultDesc);
    }

    /**
     * 打开视图
     * 
     * @param uri uri地址
     */
    public final void openView(String uri) {
        if (StringUtil.isNull(uri)) {
            LogUtil.e(TAG, "the URI is null");
            return;
        }
        LogUtil.d(TAG, "ready to open view, the URI is:" + uri);
        TaskExecutor.getInstance().execute(uri, this);
    }

    /**
     * 根据任务id打开视图
     * 
     * @param uri 任务id
     */
    public final void openViewByTaskId(String uri) {
        // A missing platform package or any other launch error is caught and logged, not thrown.
        try {
            Intent intent = new Intent("com.huawei.gamebox.transferactivity");
            // The action set next replaces the one given to the constructor, and setPackage limits
            // delivery to com.huawei.gamebox.
            intent.setPackage("com.huawei.gamebox");
            intent.setAction("com.huawei.gamebox.ACTION_OPEN_VIEW");
            intent.putExtra("taskId", uri);
            if (!(context instanceof Activity)) {
                // setFlags replaces all existing flags; the new-task flag is required when
                // starting from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "start transfer activity exception", e);
        }
    }
}
