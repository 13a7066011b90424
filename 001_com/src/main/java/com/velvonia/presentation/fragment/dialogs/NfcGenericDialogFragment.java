/*
 * Reuses the generic dialog's arguments, layout and click handling and adds one optional listener
 * that runs whenever the dialog is dismissed. Its factories write the same keys as the parent's
 * factories.
 */
package com.velvonia.presentation.fragment.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;

import com.velvonia.applogic.utils.LogUtils;

public class  NfcGenericDialogFragment extends GenericDialogFragment {
    public static final String TAG3 = NfcGenericDialogFragment.class.getSimpleName();
    private DialogInterface.OnDismissListener dismissListener = null;

    public static NfcGenericDialogFragment newNfcInstanceLeftOnly(int icon, String title, String description, String actionLeft) {

        // The right label is null, so only the left action is shown.
        return NfcGenericDialogFragment.newNfcInstance(icon, title, description, actionLeft, null);

    }

    public static NfcGenericDialogFragment newNfcInstance(int icon, String title, String description, String actionLeft, String actionRight) {
        final Bundle bundle = new Bundle();

        bundle.putInt("genericdialogfragmenticon", icon);
        bundle.putString("genericdialogfragmenttitle", title);
        bundle.putString("genericdialogfragmentdescription", description);
        bundle.putString("genericdialogfragmentactionleft", actionLeft);
        bundle.putString("genericdialogfragmentactionright", actionRight);

        NfcGenericDialogFragment fragment = new NfcGenericDialogFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Read at dismiss time; null means only the parent's dismiss handling runs.
     */
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs after the parent's onDismiss. An exception from either is caught and
        // logged under TAG3, so it never leaves onDismiss, and a failure in super skips the
        // listener.
        try {
            super.onDismiss(dialog);
            if(dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
        } catch(Exception e) {
            LogUtils.logInfoWithError(TAG3, "Errore onDismiss: " + e.getMessage(), e);
        }
    }
}
