/*
 * Extends the NFC base contracts with a profile check: the presenter exposes checkProfile, and the
 * view declares callbacks for a card list, for no profile, for a check error and for navigating
 * back.
 */
package com.velvonia.applogic.contracts.nfc;

import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.errors.CheckProfileErrorNetwork;

import java.util.ArrayList;

public interface NfcCheckProfileContracts {

	interface View extends NfcBaseContracts.View {

		void showProfileCards(String defaultCliCard, ArrayList<UserCard> userCards, String codStoreEnabled, boolean isEnabledNfcNotAttivata);
		void showNoProfile();

		void showCheckProfileError(CheckProfileErrorNetwork error);

		void navigateBack();
	}

	interface ActionsListener extends NfcBaseContracts.ActionsListener {

		void checkProfile();
	}
}
