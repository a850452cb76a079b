/*
 * Shows a dialog that cannot be cancelled, whose two buttons both close this activity and pass the
 * user's answer to UserAgreementManager. Each button has its own Answer, which holds the result it
 * reports.
 */
package com.huawei.gameservice.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.huawei.gameservice.sdk.manager.UserAgreementManager;
import com.huawei.gameservice.sdk.util.PackageUtil;

/**
 * Asks the user to accept the user agreement, then reports the answer (1 accepted, 0 refused) and
 * closes.
 */
public class DummyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this).setTitle(PackageUtil.getString(this, "buoy_user_agreement_title"))
            .setMessage(PackageUtil.getString(this, "buoy_user_agreement_content"))
            .setCancelable(false)
            .setPositiveButton(PackageUtil.getString(this, "buoy_user_agreement_accept"), new Answer(1))
            .setNegativeButton(PackageUtil.getString(this, "buoy_user_agreement_refuse"), new Answer(0))
            .show();
    }

    /**
     * Reports one fixed result, so a single listener class serves both buttons.
     */
    private final class Answer implements DialogInterface.OnClickListener {
        private final int result;

        Answer(int result) {
            this.result = result;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog and the activity are closed before the result goes out, so the manager
            // never answers while this screen is still up.
            dialog.dismiss();
            finish();
            UserAgreementManager.getInstance().onAgreementResult(result);
        }
    }
}
