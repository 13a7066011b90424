/*
 * Declares the View and ActionsListener for confirming or rejecting authorization requests. View
 * extends BaseView and receives dispo info, ricordami checks, button and option states, progress
 * and errors, and supplies a Context and Location. ActionsListener confirms or rejects pending
 * operations and push messages, authorizes requests with optional parameters, balance and a note,
 * and reports whether authorization is required.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.location.Location;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.getdispoinfo.ResponseGetDispoInfo;
import com.velvonia.model.networking.services.getdispoinfocu.ResponseGetDispoInfoCU;
import com.velvonia.model.networking.services.richiestalistatransazioni.PendingOperation;
import com.velvonia.model.pushnotification.PushNotification;

public interface ConfermaSmartAuthContract {
	interface View extends BaseView {
		
		void showCheckRicordami(ResponseCheckRicordami pojo);
		
		/**
		 * Two dispo-info views exist, one for the CU response type and one for the plain one,
		 * sharing showDispoInfoError.
		 */
		void showDispoInfoCU(ResponseGetDispoInfoCU pojo);

		void showDispoInfo(ResponseGetDispoInfo pojo);

		/**
		 * The first flag is for confirm, the second for lock; setOptionsState likewise takes
		 * params then balance.
		 */
		void setButtonsState(boolean confirm, boolean lock);

		void setProgressVisible(boolean visible);

		void showProgress();

		void setConfirmEnabled(boolean enabled);

		void setOptionsState(boolean params, boolean balance);

		Context getViewContext();

		void hideProgress();

		void showCheckRicordamiError();

		void showError();

		void finishScreen();

		void refreshList();

		void clearFields();

		Location getCurrentLocation();

		void showDispoInfoError();
	}

	interface ActionsListener {
		
		void confirmAuth();

		/**
		 * The two trailing flags match the params and balance pair used by setOptionsState.
		 */
		void confirmPushAuth(String cr, PushNotification message, String timeStamp, boolean addParams, boolean addBalance);

		/**
		 * confirmOperation and rejectOperation each take a title and the PendingOperation.
		 */
		void confirmOperation(String title, PendingOperation operation);

		void rejectOperation(String title, PendingOperation operation);

		void authorizeRequest(String customerServiceCode, String message);

		void rejectRequest(String customerServiceCode, String message);

		/**
		 * Flag order is addsParams, addBalance, addNote.
		 */
		void authorizeWithOptions(String customerServiceCode, String message, boolean addsParams, boolean addBalance, boolean addNote);

		/**
		 * Flag order is addParams, addBalance, enableEditing, followed by the note text.
		 */
		void authorizeWithNote(String customerServiceCode, String message, boolean addParams, boolean addBalance, boolean enableEditing, String authNote);

		void cancelRequest(String customerServiceCode, String title);

		void toggleAuthorization(String item_id, boolean enabled);

		/**
		 * The only ActionsListener method that returns a value.
		 */
		boolean isAuthRequired();
	}
}
