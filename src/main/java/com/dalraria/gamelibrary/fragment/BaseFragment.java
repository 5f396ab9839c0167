/*
 * Base fragment that owns one lazily created loading dialog and a helper for pushing another
 * fragment onto the back stack. showGameLoading and closeGameLoadingDialog share the dialog field,
 * and onDestroy closes the dialog if it is still showing.
 */
package com.dalraria.gamelibrary.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalraria.gamelibrary.dialog.LoadingDialog;

public class BaseFragment extends Fragment {
    private LoadingDialog mGameLoadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGameLoadingDialog != null && mGameLoadingDialog.isShowing()) {
            mGameLoadingDialog.closeDialog();
        }

    }

    /**
     * With isHide true, this fragment is hidden but kept while the target is added, so popping the
     * back stack shows it again unchanged. Otherwise replace removes whatever sits in the
     * container. Allowing state loss lets the commit run after state is saved, but the transaction
     * may then be lost on restore.
     */
    public void forward(int containerId, Fragment targetFragment, String tag, boolean isHide) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (isHide) {
            transaction.hide(this);
            transaction.add(containerId, targetFragment);
        } else {
            transaction.replace(containerId, targetFragment);
        }
        transaction.addToBackStack(tag);
        transaction.commitAllowingStateLoss();
    }

    public void showGameLoading(boolean isCancelable, String gameName) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (mGameLoadingDialog == null) {
            mGameLoadingDialog = new LoadingDialog(getContext()).builder();
            mGameLoadingDialog.setDialogText(gameName) ;
            mGameLoadingDialog.setCancelable(isCancelable);
            mGameLoadingDialog.show();
        } else {
            // If the dialog is already showing, the new text and cancelable flag are ignored.
            if (!mGameLoadingDialog.isShowing()) {
                mGameLoadingDialog.setDialogText(gameName);
                mGameLoadingDialog.setCancelable(isCancelable);
                mGameLoadingDialog.show();
            }
        }
    }

    public void closeGameLoadingDialog() {
        if (mGameLoadingDialog != null) {
            mGameLoadingDialog.closeDialog();
        }
    }
}
