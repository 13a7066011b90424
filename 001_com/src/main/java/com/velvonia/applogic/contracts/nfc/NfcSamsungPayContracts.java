package com.velvonia.applogic.contracts.nfc;

import com.velvonia.model.networking.services.nfc.checktur.response.NfcCheckTurResponse;

/**
 * Contiene il contratto di comunicazione tra la view e il suo presenter.
 */
public interface NfcSamsungPayContracts {

	/**
	 * Pairs a token check action with a view that shows the check result and a status.
	 */
	interface View extends NfcBaseContracts.View {

		void showCheckTurResult(NfcCheckTurResponse result);
		
		void showSamsungPayStatus();
	}

	interface ActionsListener extends NfcBaseContracts.ActionsListener {

		void checkSamsungPayToken(String token);
	}
}
