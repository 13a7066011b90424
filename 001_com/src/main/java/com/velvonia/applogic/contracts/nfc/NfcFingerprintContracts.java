/*
 * Pairs a view that only supplies a Context with a presenter that returns a fingerprint token as a
 * String.
 */
package com.velvonia.applogic.contracts.nfc;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;

public interface NfcFingerprintContracts {

	interface View extends BaseView{

		Context getContext();
	}

	interface ActionsListener extends InterfaceBusPresenter {

		String getFingerprintToken();
	}
}
