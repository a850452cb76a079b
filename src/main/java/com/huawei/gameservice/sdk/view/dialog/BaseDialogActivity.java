/*
 * Shows a dialog in its own activity, using the title, content, ok and cancel text from the intent
 * extras. Both buttons close the activity. The first answer after resetState goes to the static
 * listener, and later answers are dropped until resetState runs again.
 */
package com.huawei.gameservice.sdk.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A dialog of its own activity, with the extras title, content, ok and cancel. The answer goes to
 * the static listener, once for each resetState.
 */
public class BaseDialogActivity extends Activity implements DialogInterface.OnClickListener {
    /**
     * Static, so it is shared by every instance of this activity and stays set until it is
     * replaced.
     */
    private static DialogInterface.OnClickListener listener;

    /**
     * Static as well; a caller must call resetState before each new dialog, or that dialog's
     * answer is swallowed.
     */
    private static boolean answered = false;

    public static void setDialogListener(DialogInterface.OnClickListener dialogListener) {
        listener = dialogListener;
    }

    public static void resetState() {
        answered = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this).setTitle(getIntent().getStringExtra("title"))
            .setMessage(getIntent().getStringExtra("content"))
            .setCancelable(false)
            .setPositiveButton(getIntent().getStringExtra("ok"), this)
            .setNegativeButton(getIntent().getStringExtra("cancel"), this)
            .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
        // Passes which on unchanged, so the listener tells ok from cancel by the standard positive
        // and negative button values.
        if (!answered && listener != null) {
            answered = true;
            listener.onClick(dialog, which);
        }
    }
}
