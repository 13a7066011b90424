/*
 * Sends a top-up request once the CheckFragment reports a complete PIN: it shows the dialog's
 * progress, then passes the PIN and the stored check-remember access token to the fragment's
 * presenter.
 */
package com.velvonia.presentation.fragment.preloginimpostazioni;

import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.presentation.fragment.CheckFragment;

class CheckRicordamiCallback implements CheckFragment.CheckFragmentCallback {
    /**
     * Both fields are package-private and are set by whoever creates this callback; onPinComplete
     * reads both without null checks.
     */
    ResponseCheckRicordami checkRicordami;
    PreLoginImpostazioniRicaricheFragment fragment;

    @Override
    public void onPinComplete(String pin) {
        CheckFragment checkFragment = (CheckFragment) fragment.getFragmentManager().findFragmentByTag(CheckFragment.TAG);

        if (checkFragment != null && checkFragment.isVisible())  {
            checkFragment.showProgress();
        }

        fragment.actionListener.submitTopUp(pin, checkRicordami.getPayload().getAccessToken(), fragment.getContext());
    }

    @Override
    public void onOtpComplete(String otp) {
    }
}
