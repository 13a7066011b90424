/*
 * Shows a generic error dialog with a single OK button for a MasterpassEditAddressesFragment. If
 * finishOnDismiss is set, it finishes the host activity when the dialog is dismissed. Both fields
 * must be set before run is called.
 */
package com.velvonia.presentation.fragment.masterpass;

import android.content.DialogInterface;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.NfcGenericDialogFragment;

/**
 * Runnable per mostrare un messaggio d'errore.
 */
class MasterpassEditAddressesFragmentErrorRunnable implements Runnable {

    MasterpassEditAddressesFragment hostFragment;
    boolean finishOnDismiss;

    @Override
    public void run() {
        // getString and show throw when the fragment is not attached; the catch logs the failure
        // instead of crashing.
        try {
            NfcGenericDialogFragment dialogFragment = NfcGenericDialogFragment.newNfcInstanceLeftOnly(
                    R.drawable.esito_negativo, "", hostFragment.getString(R.string.generic_error_message),
                    hostFragment.getString(android.R.string.ok));
            dialogFragment.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    // The activity null check covers a fragment that is detached by the time the
                    // dialog closes.
                    if (finishOnDismiss && hostFragment.getActivity() != null)
                        hostFragment.getActivity().finish();

                }
            });
            dialogFragment.show(hostFragment.getFragmentManager(), GenericDialogFragment.TAG);
        } catch (Exception e) {
            LogUtils.logInfoWithError("MasterpassEditAddressesFragment", "error showing GenericErrorDialog: " + e.getMessage(), e);
        }
    }
}
