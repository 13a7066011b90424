/*
 * Supplies the NFC fingerprint screen with its stored token: getFingerprintToken asks the
 * Repository singleton for the NFC PIN using the attached view's context, so attachView must have
 * run first.
 */
package com.velvonia.applogic.presenters.nfc;

import com.velvonia.applogic.contracts.nfc.NfcFingerprintContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;

public class FingerprintNfcPresenter extends BasePresenter implements NfcFingerprintContracts.ActionsListener {
    private NfcFingerprintContracts.View fingerprintView;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.fingerprintView = (NfcFingerprintContracts.View)view;
    }

    @Override
    public String getFingerprintToken() {
        return Repository.getInstance().getNfcPin(fingerprintView.getContext());
    }
}
