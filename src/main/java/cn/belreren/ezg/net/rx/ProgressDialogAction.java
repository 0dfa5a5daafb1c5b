/*
 * Wraps a SpotsDialog in an RxJava Action0, so showing the dialog can be passed wherever an
 * Action0 is accepted, and adds a separate method for hiding it. Both act only while
 * LaucherApplication reports the app in the foreground.
 */
package cn.belreren.ezg.net.rx;

import android.content.Context;

import cn.belreren.ezg.system.LaucherApplication;

import dmax.dialog.SpotsDialog;

import rx.functions.Action0;

/**
 * 封装ProgressDialog
 */
public class ProgressDialogAction implements Action0 {

    private SpotsDialog dialog;

    public ProgressDialogAction(Context context) {
        // crate dialog
        dialog = new SpotsDialog(context);
    }

    @Override
    public void call()

    {
        // Skips a second show when the dialog is already visible.
        if (!dialog.isShowing() && LaucherApplication.isForeground()) {
            dialog.show();

        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing() && LaucherApplication.isForeground()) {
            dialog.dismiss();
        }
    }
}
