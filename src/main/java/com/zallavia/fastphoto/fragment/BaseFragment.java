/*
 * Base for fragments that build their view in code through initView and forward dialog calls to
 * the hosting activity's shared dialogs, so a fragment and its activity show a single waiting
 * dialog.
 */
package com.zallavia.fastphoto.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallavia.fastphoto.activity.BaseActivity;

/** A fragment whose view is made by initView; its dialogs are its activity's. */
public abstract class BaseFragment extends Fragment {

    public abstract View initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView();
    }

    /**
     * Casts the host to BaseActivity, so these helpers need the fragment to be attached to one.
     * getActivity returns null before attach or after detach, and the call then throws.
     */
    public void showWaitingDialog(String msg) {
        ((BaseActivity) getActivity()).showWaitingDialog(msg);
    }

    public void hideWaitingDialog() {
        ((BaseActivity) getActivity()).hideWaitingDialog();
    }

    public void showMaterialDialog(String title, String message, String positiveText, String negativeText,
                                   View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        ((BaseActivity) getActivity()).showMaterialDialog(title, message, positiveText, negativeText,
                positiveListener, negativeListener);
    }

    public void hideMaterialDialog() {
        ((BaseActivity) getActivity()).hideMaterialDialog();
    }
}
