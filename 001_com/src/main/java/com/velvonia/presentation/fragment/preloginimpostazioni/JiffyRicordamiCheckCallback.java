package com.velvonia.presentation.fragment.preloginimpostazioni;

import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.presentation.fragment.CheckFragment;

/**
 * Callback di PIN ed OTP per PreLoginImpostazioniJiffyFragment, basata sui dati di ResponseCheckRicordami.
 */
class JiffyRicordamiCheckCallback implements CheckFragment.CheckFragmentCallback {
    /**
     * parent and ricordami must be set before onPinComplete runs; both are dereferenced there.
     */
    PreLoginImpostazioniJiffyFragment parent;
    ResponseCheckRicordami ricordami;

    /**
     * Invocata a seguito della conferma del check del PIN
     */
    @Override
    public void onPinComplete(String pin) {
        CheckFragment checkFragment = (CheckFragment) parent.getFragmentManager().findFragmentByTag(CheckFragment.TAG);
        // Progress is shown only while the PIN dialog is visible.
        if (checkFragment != null && checkFragment.isVisible()) {
            checkFragment.showProgress();
        }
        // The PIN is submitted with the access token from the ricordami payload.
        parent.actionListener.submitCredentials(pin, ricordami.getPayload().getAccessToken(), parent.getContext());
    }

    /**
     * Invocata a seguito della conferma dell'inserimento dell'OTP
     */
    @Override
    public void onOtpComplete(String otp) {
    }
}
