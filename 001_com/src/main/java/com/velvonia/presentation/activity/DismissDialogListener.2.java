package com.velvonia.presentation.activity;

import android.view.View;

import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

/**
 * Dismisses the dialog held in the field, which must be assigned before any click arrives.
 */
class DismissDialogListener implements GenericDialogFragment.OnDialogActionClickListener {

	GenericDialogFragment dialog;

	@Override
	public void onActionClick(View view) {
		dialog.dismiss();
	}
}
