/*
 * Declares the contract for saving a digital card. The presenter's saveDigitCard takes the card
 * chosen in the list and a PIN. The view receives the modify-HCE result, or one of several failure
 * or dismissal callbacks.
 */
package com.velvonia.applogic.contracts.nfc;

import android.content.Context;

import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.nfc.modifyhcecards.response.ResponseModifyHceCards;

/**
 * Contratto di comunicazione tra la view e il suo presenter.
 */
public interface NfcDigitCardsContracts {

	interface View extends NfcBaseContracts.View, NfcCheckProfileContracts.View {

		void showModifyHceResult(ResponseModifyHceCards result);

		void onCheckFragmentDismissed();
		void onModifyHceCardsFailed();

		void onGenericError();
		
		@Override
		Context getContext();
	}

	interface ActionsListener extends NfcBaseContracts.ActionsListener, NfcCheckProfileContracts.ActionsListener {

		void saveDigitCard(CarteDetail cardSelectedInList, String pin);
	}
}
