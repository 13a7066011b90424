/*
 * Shows a generic error dialog with a single OK button on behalf of hostFragment. When
 * shouldFinishActivity is set, it finishes the host activity once the dialog is dismissed. Both
 * fields are package-private and must be assigned before run is called, since run reads them
 * directly.
 */
package com.velvonia.presentation.fragment.masterpass;

import android.content.DialogInterface;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.dialogs.NfcGenericDialogFragment;

/**
 * Runnable che mostra il dialog di errore generico e, se richiesto, chiude l'activity alla chiusura del dialog
 */

class ShowErrorDialogRunnable implements Runnable {

    /**
     * If this is null, the first getString call throws, and the catch block only logs it.
     */
    MasterpassProfileDataFragment hostFragment;
    boolean shouldFinishActivity;

    @Override
    public void run() {
        try {
            NfcGenericDialogFragment dialogFragment =
                    NfcGenericDialogFragment.newNfcInstanceLeftOnly(R.drawable.esito_negativo, "",
                            hostFragment.getString(R.string.generic_error_message),
                            hostFragment.getString(android.R.string.ok));
            dialogFragment.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The flag is read at dismiss time. The activity is checked because the
                    // fragment may have detached by then.
                    if (shouldFinishActivity) {
                        if (hostFragment.getActivity() != null) {
                            hostFragment.getActivity().finish();
                        }
                    }
                }
            });
            // Any failure here is caught and only logged, such as showing after state is saved;
            // the caller then carries on with no dialog.
            dialogFragment.show(hostFragment.getFragmentManager(), GenericDialogFragment.TAG);
        } catch (Exception e) {
            LogUtils.logInfoWithError("MasterpassProfileDataFragment", "error showing GenericErrorDialog: " + e.getMessage(), e);
        }
    }
}
