/*
 * Declares the view and presenter contract for locking and unlocking cards. For each operation the
 * presenter receives the device info and the list of selected cards. The view has one typed result
 * callback per operation and a separate error callback for the unlock simulation.
 */
package com.velvonia.applogic.contracts.nfc;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import com.velvonia.model.networking.services.nfc.lockunlockcard.UnlockCardSimulationErrorNetwork;
import com.velvonia.model.networking.services.nfc.lockunlockcard.request.CardLockUnlock;
import com.velvonia.model.networking.services.nfc.lockunlockcard.response.ResponseLockCards;
import com.velvonia.model.networking.services.nfc.lockunlockcard.response.ResponseUnlockCards;

import java.util.ArrayList;

/**
 * Contratto di comunicazione tra la view e il suo presenter.
 * Contratto utilizzato sia per "Blocca Carta" che per "Sblocca Carta".
 */
public interface NfcDetailCardContracts {

	/**
	 * Inherits the base view both directly and through NfcCheckProfileContracts.View; the
	 * interface gains its methods once either way.
	 */
	interface View extends NfcBaseContracts.View, NfcCheckProfileContracts.View {

		void showCardDetail();

		void showLockCardsResult(ResponseLockCards response);

		void showUnlockSimulationError(UnlockCardSimulationErrorNetwork error);
		void showUnlockCardsResult(ResponseUnlockCards response);
	}

	interface ActionsListener extends NfcBaseContracts.ActionsListener, NfcCheckProfileContracts.ActionsListener {

		void lockCards(MobileDeviceInfo deviceInfo, ArrayList<CardLockUnlock> selectedCardList);

		void unlockCards(MobileDeviceInfo deviceInfo, ArrayList<CardLockUnlock> selectedCardList);
	}
}
