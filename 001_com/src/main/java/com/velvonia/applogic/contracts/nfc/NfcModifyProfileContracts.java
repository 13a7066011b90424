/*
 * Extends the profile-check contract with view callbacks for showing the modify-profile screen and
 * its result; the presenter adds nothing beyond checkProfile and the inherited base methods.
 */
package com.velvonia.applogic.contracts.nfc;

import android.content.Context;

import com.velvonia.model.networking.services.nfc.modifyhcecards.response.ResponseModifyHceCards;

/**
 * Contratto di comunicazione tra la view e il suo presenter.
 */
public interface NfcModifyProfileContracts {

	interface View extends NfcCheckProfileContracts.View {

		void showModifyProfile();
		
		void showModifyProfileResult(ResponseModifyHceCards result);
		
		@Override
		Context getContext();
	}

	interface ActionsListener extends NfcCheckProfileContracts.ActionsListener {


	}
}
