/*
 * Base for NFC presenters that handle OTPs. Each subclass builds its own NfcOtpHelper in
 * createOtpHelper, which runs from restoreState, and onDestroy destroys the helper before the
 * parent teardown. getEventBus and the public isDestroyed and isResumed overrides expose the
 * inherited bus and lifecycle state to any caller.
 */
package com.velvonia.applogic.presenters.nfc;

import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.nfc.NfcBaseContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.library.mvp.PresenterBundle;

import de.greenrobot.event.EventBus;

public abstract class NfcBasePresenter extends BasePresenter implements NfcBaseContracts.ActionsListener, NfcOtpHelper.OtpCallback {

    private NfcOtpHelper otpHelper = null;

    public abstract NfcOtpHelper createOtpHelper();

    public EventBus getEventBus() {
        return eventBus;
    }

    @Override
    public boolean isDestroyed() {
        return super.isDestroyed();
    }

    @Override
    public boolean isResumed() {
        return super.isResumed();
    }

    @Override
    public void restoreState(@Nullable PresenterBundle savedState) {
        super.restoreState(savedState);
        // otpHelper stays null until this runs, so getOtpHelper, setOtpManager and onDestroy all
        // depend on restoreState having been called first.
        otpHelper = createOtpHelper();
    }

    @Override
    public void onDestroy() {
        otpHelper.destroy();
        super.onDestroy();
    }

    @Override
    public NfcOtpHelper getOtpHelper() {
        return otpHelper;
    }

    @Override
    public void setOtpManager(OTPManager otpManager) {
        getOtpHelper().setOtpManager(otpManager);
    }
}
