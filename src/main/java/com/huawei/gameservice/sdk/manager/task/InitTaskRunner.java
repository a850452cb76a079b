package com.huawei.gameservice.sdk.manager.task;

import com.huawei.gameservice.sdk.manager.listener.MessageListener;
import com.huawei.gameservice.sdk.manager.listener.ResultListener;
import com.huawei.gameservice.sdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the init tasks one after another; the first failure ends the run with its code, and the
 * end of the last task reports 0.
 */
public class InitTaskRunner implements ResultListener {
    private static final String TAG = InitTaskRunner.class.getSimpleName();

    /**
     * One init step; it reports its end to the listener.
     */
    public interface Task {
        void run(ResultListener listener);
    }

    private final List<Task> tasks = new ArrayList<Task>();

    private MessageListener listener;

    private int next = 0;

    public final void addTask(Task task) {
        tasks.add(task);
    }

    public final void execute(MessageListener resultListener) {
        listener = resultListener;
        next = 0;
        onSuccess(0, "");
    }

    @Override
    public final void onSuccess(int code, String message) {
        if (next < tasks.size()) {
            Task task = tasks.get(next++);
            LogUtil.d(TAG, "run init task:" + task.getClass().getSimpleName());
            task.run(this);
        } else {
            listener.onResult(0, message);
        }
    }

    @Override
    public final void onFailure(int code, String message) {
        LogUtil.e(TAG, "init task failed:" + code);
        next = tasks.size();
        listener.onResult(code, message);
    }
}
