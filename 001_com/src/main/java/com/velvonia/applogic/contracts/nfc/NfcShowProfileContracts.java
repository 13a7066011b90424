/*
 * Declares the contract for the profile detail screen on top of the profile check. The presenter
 * can refresh the profile, and it can lock, unlock or delete it or change its PIN; each of these
 * four changes takes a MobileDeviceInfo. For each change the view has a matching callback that
 * receives its own typed response.
 */
package com.velvonia.applogic.contracts.nfc;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import android.content.Context;

import com.velvonia.model.networking.services.nfc.modifypin.response.ResponseModifyPinNfcExecution;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponseModifyProfileDeleted;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponseModifyProfileUnlocked;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponseNfcModifyProfileLocked;

/**
 * Contratto di comunicazione tra la view e il suo presenter.
 */
public interface NfcShowProfileContracts {

	interface View extends NfcCheckProfileContracts.View {

		void showProfileDetails();
		void showProfileLocked(ResponseNfcModifyProfileLocked response);
		void showProfileUnlocked(ResponseModifyProfileUnlocked response);
		void showProfileDeleted(ResponseModifyProfileDeleted response);
		void showPinModifyResult(ResponseModifyPinNfcExecution result);

		void hideProfileDetails();


		@Override
		Context getContext();

	}

	interface ActionsListener extends NfcCheckProfileContracts.ActionsListener {

		/**
		 * Unlike the other presenter methods declared here, this one takes no device info.
		 */
		void refreshProfile();

		void lockProfile(MobileDeviceInfo deviceInfo);

		void unlockProfile(MobileDeviceInfo deviceInfo);

		void deleteProfile(MobileDeviceInfo deviceInfo);

		void modifyProfilePin(MobileDeviceInfo deviceInfo);
	}
}
