package com.velvonia.applogic.contracts.nfc;

import android.content.Context;

/**
 * Contratto di comunicazione tra la view e il suo presenter.
 */
public interface NfcEditPinLvpContracts {

	interface View extends NfcBaseContracts.View {

		void showPinEditResult();
		
		/**
		 * Same signature as the getContext in NfcBaseContracts.View.
		 */
		@Override
		Context getContext();
	}

	interface ActionsListener extends NfcBaseContracts.ActionsListener {

		void setLvpPinEnabled(boolean enablePin);
	}
}
