/*
 * Declares only a view, extending the session validator view, that toggles, refreshes and reports
 * errors for widget access.
 */
package com.velvonia.applogic.contracts.nfc;

import com.velvonia.applogic.contracts.SessionStatusValidatorContract;

public interface WidgetAccessNfcContracts {

	interface View extends SessionStatusValidatorContract.View {

		void setWidgetAccessEnabled(boolean enabled);

		void showWidgetAccessError();

		void refreshWidgetAccess();
	}
}
