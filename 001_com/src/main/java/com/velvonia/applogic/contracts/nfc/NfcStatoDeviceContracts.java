/*
 * The presenter sets, returns and resets a device state held as a String; the view shows it as on,
 * off or checking.
 */
package com.velvonia.applogic.contracts.nfc;

import android.content.Context;

public interface NfcStatoDeviceContracts {

	interface View extends NfcBaseContracts.View {

		void showDeviceOn();
		void showDeviceOff();

		void showDeviceChecking();

		@Override
		Context getContext();
	}

	interface ActionsListener extends NfcBaseContracts.ActionsListener {

		void setDeviceState(String deviceState);
		void resetDevice();

		String getDeviceState();
	}
}
