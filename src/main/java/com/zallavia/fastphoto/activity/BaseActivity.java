/*
 * Gives every screen two reusable dialogs: a progress dialog that cannot be cancelled, for network
 * waits, and a MaterialDialog for prompts. Callers pair showWaitingDialog with hideWaitingDialog,
 * calling hide in both the success and error callbacks. The material dialog is built fresh on each
 * show.
 */
package com.zallavia.fastphoto.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

public class BaseActivity extends Activity {

    /**
     * Created on first use and kept for the activity's life, so later calls only change its
     * message.
     */
    private ProgressDialog waitingDialog;
    private MaterialDialog materialDialog;

    public void showWaitingDialog(String msg) {
        if (waitingDialog == null) {
            waitingDialog = new ProgressDialog(this);
            // Not cancelable, so back cannot close it while a request runs; only hideWaitingDialog
            // dismisses it.
            waitingDialog.setCancelable(false);
        }
        waitingDialog.setMessage(msg);
        waitingDialog.show();
    }

    public void hideWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    /** The cancel button shows only where its label is not empty. */
    public void showMaterialDialog(String title, String message, String positiveText, String negativeText,
                                   View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        // Dismisses any prompt still open before the field is replaced, so two prompts never stack
        // and the old one is not left showing.
        hideMaterialDialog();
        materialDialog = new MaterialDialog(this);
        materialDialog.setTitle(title);
        materialDialog.setMessage(message);
        materialDialog.setPositiveButton(positiveText, positiveListener);
        if (!TextUtils.isEmpty(negativeText)) {
            materialDialog.setNegativeButton(negativeText, negativeListener);
        }
        materialDialog.show();
    }

    public void hideMaterialDialog() {
        if (materialDialog != null) {
            materialDialog.dismiss();
        }
    }
}
