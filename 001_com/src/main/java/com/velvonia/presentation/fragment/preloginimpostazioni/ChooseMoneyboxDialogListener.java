package com.velvonia.presentation.fragment.preloginimpostazioni;

import android.view.View;

import com.velvonia.presentation.fragment.dialogs.PreLoginChooseMoneyboxDialogFragment;

/**
 * Listener for the choose-moneybox dialog. It dismisses the dialog, then recomputes the moneybox
 * section.
 */
class ChooseMoneyboxDialogListener
        implements PreLoginChooseMoneyboxDialogFragment.OnDialogActionClickListener {
    PreLoginChooseMoneyboxDialogFragment dialog;
    PreLoginSettingsMoneyboxFragment fragment;


    @Override
    public void onActionClick(View view) {
        this.dialog.dismiss();
        // Runs after dismiss, so the refresh acts on the fragment's views.
        this.fragment.updateMoneyboxVisibility();
    }
}
