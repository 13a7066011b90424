/*
 * Dialog action listener that, when a dialog button is clicked, immediately pops the back stack of
 * the activity held in its field.
 */
package com.velvonia.presentation.activity.smartsave;

import android.view.View;

import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

class DepositSmartsaveDialogListener implements GenericDialogFragment.OnDialogActionClickListener {

	DepositSmartsaveActivity activity;

	@Override
	public void onActionClick(View view) {
		activity.getSupportFragmentManager().popBackStackImmediate();
	}
}
