/*
 * Holds the current account id as a process-wide singleton and starts account queries.
 * fetchAccount shows a non-cancelable progress dialog, removes the big float window, keeps the
 * context and queries TaskExecutor. The query's LoadingCallback receives this manager and the
 * dialog.
 */
package com.huawei.gameservice.sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.gameservice.sdk.util.PackageUtil;
import com.huawei.gameservice.sdk.view.dialog.ProgressDialog2;

public class AccountManager {
    static final String TAG = AccountManager.class.getSimpleName();
    private static AccountManager instance;
    Context context;
    /**
     * Bound to the main looper when the singleton is built, whatever thread calls getInstance
     * first.
     */
    Handler handler = new AccountHandler(this, Looper.getMainLooper());

    /**
     * get AccountManager
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * LoginApi sets this to the userID on success and to "" when parsing fails.
     */
    private String accountId;

    public final void fetchAccount(Context context) {
        ProgressDialog2 progressDialog = new ProgressDialog2(context,
            PackageUtil.getStyleId(context, "buoy_progressDialog"));
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(PackageUtil.getStringId(context, "buoy_get_account_loading_msg")));
        progressDialog.show();
        FloatWindowManager.getInstance().removeBigWindow(context);
        this.context = context;
        TaskExecutor.getInstance().queryAccount(new LoadingCallback(this, progressDialog));
    }

    public final void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public final String getAccountId() {
        return accountId;
    }
}
