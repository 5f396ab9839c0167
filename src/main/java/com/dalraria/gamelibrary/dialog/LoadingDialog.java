/*
 * Wraps a Dialog that shows a loading message. builder must run first, because it creates the
 * dialog and text view that setCancelable, setDialogText and show use, and without it they throw
 * NullPointerException. closeDialog and isShowing check for null instead.
 */
package com.dalraria.gamelibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.dalraria.gamelibrary.R;

public class LoadingDialog {
    /**
     * Default text, applied in builder and whenever setDialogText receives null or empty text.
     */
    private String dialogText = "加载中，请稍后...";
    private TextView tvDialogContent;
    private Dialog mDialog;
    private Context myContext;

    public LoadingDialog(Context context){
        myContext = context;
    }

    public LoadingDialog builder(){
        mDialog = new Dialog(myContext, R.style.Xwz_Dialog_Loading);
        mDialog.setContentView(R.layout.xwz_dialog_loading);
        tvDialogContent = mDialog.findViewById(R.id.loaderdialog_text);
        tvDialogContent.setText(dialogText);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * Applies one flag to both back-key and outside-touch cancelling, replacing the true defaults
     * that builder sets.
     */
    public LoadingDialog setCancelable(boolean cancelable){
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public LoadingDialog setDialogText(String text){
        if (!TextUtils.isEmpty(text)){
            tvDialogContent.setText(text);
        }else{
            tvDialogContent.setText(dialogText);
        }
        return this;
    }

    public void show(){
        mDialog.show();
    }

    public void closeDialog(){
        if (mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    public boolean isShowing(){
        return mDialog != null && mDialog.isShowing();
    }

    public Dialog getmDialog(){
        return mDialog;
    }
}
