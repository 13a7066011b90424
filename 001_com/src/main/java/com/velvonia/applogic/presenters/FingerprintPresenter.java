/*
 * Presenter for the fingerprint screen. It builds on the OTP-generation base class and uses an
 * OTPManager that restoreState creates from the view's context. Because of this, attachView must
 * run before restoreState, and restoreState must run before any method that touches otpManager;
 * onDestroy closes the manager. OTP generation needs an active session and at least one OTP
 * account, while fingerprint use needs a valid saved PIN and no OTP account, so the two conditions
 * rule each other out on the account check.
 */
package com.velvonia.applogic.presenters;

import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.FingerprintContract;
import com.velvonia.applogic.presenters.sicurezza.AbstractGenOtpPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.session.SessionDataManager;

public class FingerprintPresenter extends AbstractGenOtpPresenter implements FingerprintContract.ActionsListener {

    private FingerprintContract.View fingerprintView;
    /**
     * Created in restoreState and closed in onDestroy. It is null before restoreState, so calling
     * the OTP and signature methods earlier fails.
     */
    private OTPManager otpManager;

    @Override
    public void restoreState(@Nullable PresenterBundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Reads the context from fingerprintView, which only attachView sets.
        otpManager = new OTPManager(fingerprintView.getContext());
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        fingerprintView = (FingerprintContract.View) view;
    }

    /**
     * L'OTP è generabile se è abilitata la sessione e se c'è almeno una chiave generata
     */
    @Override
    protected boolean canGenerateOtp() {
        return SessionDataManager.getInstance().isActive() && otpManager.hasAccounts();
    }

    @Override
    public String getFingerprintKey() {
        // The key is whatever token Repository has stored for this context.
        return Repository.getInstance().getStoredToken2(fingerprintView.getContext());
    }

    @Override
    public String encryptWithFingerprint(String stringToEncrypt) {
        // Encryption and signing are delegated entirely to the OTP manager's touch-OTP and
        // touch-signature routines.
        return otpManager.generateTouchOtp(stringToEncrypt);
    }

    @Override
    public String signData(String signatureString, String signingKey) {
        return otpManager.generateTouchSignature(signatureString, signingKey);
    }

    @Override
    public boolean isFingerprintEnabled() {
        // Fingeprint abilitato se esiste il pin e NON esiste la chiave smart
        return Repository.getInstance().isSavedPinValid(fingerprintView.getContext()) && !otpManager.hasAccounts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is closed after the base class's teardown, and it cannot be used again after
        // this point.
        otpManager.close();
    }
}
