/*
 * Informational screen for the flow started from a card; it only changes the next step so that
 * activation opens the preselecting card selection screen.
 */
package com.velvonia.presentation.fragment.nfc;

import android.support.v4.app.FragmentTransaction;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;

public class NfcFromCarteInformativaFragment extends NfcInformativaFragment {
    public static final String logTag = NfcFromCarteInformativaFragment.class.getSimpleName();

    public static NfcFromCarteInformativaFragment createInstance() {
        LogUtils.logInfo(logTag, "New NfcBeforePaymentInformativaFragment instance created");
        return new NfcFromCarteInformativaFragment();
    }


    @Override
    protected void goToEnrollmentChoice() {
        LogUtils.logInfo(logTag, "startNfcEnrollmentSceltaCarteFragment called");
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // No tag is given; the back stack entry lets back return to this screen.
        transaction.replace(R.id.nfc_container, NfcFromCarteEnrollmentSceltaCarteFragment.createFromCarteInstance()).addToBackStack(null);
        transaction.commit();
    }
}
