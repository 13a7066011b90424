/*
 * Dialog action listener that dismisses whichever GenericDialogFragment its package-visible field
 * holds; that field must be set before any click arrives.
 */
package com.velvonia.presentation.activity;

import android.view.View;

import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

class DismissDialogListener implements GenericDialogFragment.OnDialogActionClickListener {
    GenericDialogFragment fragment;

    /**
     * Called when the action is clicked
     */
    @Override
    public void onActionClick(View view) {
        fragment.dismiss();
    }
}
