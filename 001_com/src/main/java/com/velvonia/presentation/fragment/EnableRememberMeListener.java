/*
 * Button action for a dialog: ticks the remember-me box on the fragment and then asks its
 * presenter to start the session.
 */
package com.velvonia.presentation.fragment;

import android.view.View;

import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

class EnableRememberMeListener implements GenericDialogFragment.OnDialogActionClickListener {

	EntraPinFragment fragment;

	@Override
	public void onActionClick(View view) {
		fragment.rememberMeCheckBox.setChecked(true);
		fragment.presenter.startSession();
	}
}
