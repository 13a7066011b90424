/*
 * Shows an error dialog for an edit-limits fragment when run, and can close the host activity once
 * the dialog is dismissed. The caller sets host and finishOnDismiss before posting it. Any failure
 * while building or showing the dialog is caught and logged rather than thrown.
 */
package com.velvonia.presentation.fragment.masterpass;

import android.content.DialogInterface;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.NfcGenericDialogFragment;

class MasterpassEditLimitsErrorTask implements Runnable {

	MasterpassEditLimitsFragment host;
	boolean finishOnDismiss;

	@Override
	public void run() {
		try {
			NfcGenericDialogFragment dialog;

			dialog = NfcGenericDialogFragment.newNfcInstanceLeftOnly(
					R.drawable.esito_negativo,
					"",
					host.getString(R.string.generic_error_message),
					host.getString(android.R.string.ok));
			dialog.setDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// getActivity() returns null once the fragment is detached, so the finish is
					// skipped in that case.
					if (finishOnDismiss && MasterpassEditLimitsErrorTask.this.host.getActivity() != null)
						MasterpassEditLimitsErrorTask.this.host.getActivity().finish();
				}
			});
			dialog.show(host.getFragmentManager(), GenericDialogFragment.TAG);

		} catch (Exception e) {
			LogUtils.logInfoWithError("MasterpassEditLimitsFragment", "error showing GenericErrorDialog: " + e.getMessage(), e);
		}
	}
}
