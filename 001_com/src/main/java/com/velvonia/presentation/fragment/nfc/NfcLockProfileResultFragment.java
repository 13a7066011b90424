/*
 * Result screen after a profile lock request, filling the parent's argument keys and returning to
 * the profile screen instead of the parent's default back step.
 */
package com.velvonia.presentation.fragment.nfc;

import android.os.Bundle;

public class NfcLockProfileResultFragment extends NfcModificaProfiloEsitoFragment {

    /**
     * result goes under EXTRA_TITLE, userMessage under EXTRA_MESSAGE, and success under
     * EXTRA_IS_RESPONSE_OK.
     */
    public static NfcLockProfileResultFragment createWithResult(boolean success, String result, String userMessage) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_TITLE, result);
        arguments.putString(EXTRA_MESSAGE, userMessage);
        arguments.putBoolean(EXTRA_IS_RESPONSE_OK, success);

        NfcLockProfileResultFragment fragment = new NfcLockProfileResultFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void navigateBack() {
        // Pops every entry above the one named NfcShowProfileFragment.TAG, and flag 0 keeps that
        // entry, so the profile screen shows again at once.
        getFragmentManager().popBackStackImmediate(NfcShowProfileFragment.TAG, 0);
    }
}
