/*
 * Extends the operation-detail contract with loading a split transaction from a selected operation
 * id passed as a String. The view receives either the split-transaction response or its network
 * error.
 */
package com.velvonia.applogic.contracts.pfm;

import android.content.Context;

import com.velvonia.applogic.contracts.lamiasituazione.DettaglioOperazioneContracts;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.response.PfmGetSplittedTransactionErrorNetwork;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.response.PfmGetSplittedTransactionResponse;

public interface PfmDettaglioOperazioneContracts {

	interface View extends DettaglioOperazioneContracts.View {

		void showSplittedTransaction(PfmGetSplittedTransactionResponse transaction);

		void showSplittedTransactionError(PfmGetSplittedTransactionErrorNetwork error);
		
		Context getContext();
	}

	interface ActionsListener extends DettaglioOperazioneContracts.ActionsListener {

		void loadSplittedTransaction(String selectedOperatipnId);
	}
}
