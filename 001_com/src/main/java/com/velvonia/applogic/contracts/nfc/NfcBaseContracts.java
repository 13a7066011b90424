/*
 * Declares the shared view and presenter contracts that other NFC contracts extend, giving their
 * views loading, error and Context hooks and their presenters OTP manager wiring.
 */
package com.velvonia.applogic.contracts.nfc;

import android.content.Context;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.applogic.presenters.nfc.NfcOtpHelper;
import com.velvonia.library.mvp.BaseView;

public interface NfcBaseContracts {

	interface View extends BaseView {

		void showLoading();
		void hideLoading();

		void showError();

		Context getContext();
	}

	interface ActionsListener extends InterfaceBusPresenter {

		void setOtpManager(OTPManager otpManager);
		
		NfcOtpHelper getOtpHelper();
	}
}
