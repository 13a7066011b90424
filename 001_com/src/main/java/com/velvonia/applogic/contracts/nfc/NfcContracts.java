/*
 * Combines the profile-check and device-state presenter contracts and adds device registration and
 * removal, both taking a MobileDeviceInfo, with view hooks to show or hide device info.
 */
package com.velvonia.applogic.contracts.nfc;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

public interface NfcContracts {

	interface View extends NfcCheckProfileContracts.View {

		void showDeviceInfo();
		void showDeviceStatus();

		void hideDeviceInfo();
	}

	interface ActionsListener extends NfcCheckProfileContracts.ActionsListener, NfcStatoDeviceContracts.ActionsListener {

		void registerDevice(MobileDeviceInfo deviceInfo);
		void unregisterDevice(MobileDeviceInfo deviceInfo);
	}
}
