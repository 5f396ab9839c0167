/*
 * Wraps a Dialog that shows a loading message from an app layout. builder must run first, because
 * setCancelable, setDialogText and show use the dialog and text view it creates; closeDialog and
 * isShowing check for a dialog that was never built.
 */
package com.TorriNia.game.util;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalraria.fdds.R;

public class LoadingDialog {
    private Dialog mDialog;
    private Context myContext;
    private TextView tvDialogContent;
    /**
     * Default message, shown by builder and restored by setDialogText when given null or empty
     * text.
     */
    private String dialogText = "加载中，请稍后...";

    public LoadingDialog(Context context) {
        this.myContext = context;
    }

    /**
     * Each call creates a new Dialog and drops the reference to any earlier one without dismissing
     * it.
     */
    public LoadingDialog builder() {
        mDialog = new Dialog(myContext, R.style.Xwz_Dialog_Loading);
        mDialog.setContentView(R.layout.xwz_dialog_loading);
        tvDialogContent = mDialog.findViewById(R.id.loaderdialog_text);
        tvDialogContent.setText(dialogText);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);

        return this;
    }

    /**
     * Back-press and outside-touch cancellation are always set together.
     */
    public LoadingDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);

        return this;
    }

    public LoadingDialog setDialogText(String text) {
        if (!TextUtils.isEmpty(text)) {
            tvDialogContent.setText(text);
        } else {
            tvDialogContent.setText(dialogText);
        }

        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public Dialog getmDialog() {
        return mDialog;
    }
}
