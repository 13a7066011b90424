/*
 * Dialog action that opens the fragment's check dialog through requestFocus; fragment must be set
 * before it fires.
 */
package com.velvonia.presentation.fragment;

import android.view.View;

import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

class ShowCheckDialogListener implements GenericDialogFragment.OnDialogActionClickListener {

	EntraPinFragment fragment;

	@Override
	public void onActionClick(View view) {
		fragment.requestFocus();
	}
}
