/*
 * Dialog action listener that, on click, sends a back press to the activity of the fragment stored
 * in its field.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.cbill;

import android.view.View;

import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

class CBillAddBackListener implements GenericDialogFragment.OnDialogActionClickListener {

    CBillAddFragment fragment;

    @Override
    public void onActionClick(View v) {
        fragment.getActivity().onBackPressed();
    }
}
