package com.velvonia.presentation.fragment.preloginimpostazioni;

import android.view.View;

import com.velvonia.presentation.fragment.dialogs.PreLoginChooseSmartsaveDialogFragment;

class ChooseSmartsaveDialogListener implements PreLoginChooseSmartsaveDialogFragment.OnDialogActionClickListener {

	PreLoginChooseSmartsaveDialogFragment dialog;
	PreLoginSettingsSmartsaveFragment fragment;
	@Override
	public void onActionClick(View v) {
		// Dismiss the dialog first, then push the current selection to the activity.
		dialog.dismiss();
		fragment.updateSelectedReport();
	}
}
