/*
 * Declares the two sides of the access-settings screen in an MVP split. View extends BaseView and
 * receives results, dialogs, errors and progress to render, and supplies a Context and the current
 * Location. ActionsListener declares the operations the screen triggers; no behaviour is defined
 * here.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.location.Location;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.attivaemergenza.ResponseAttivaEmergenza;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.enroll.ResponseEnroll;

public interface AccessSettingsContract {
	
	interface View extends BaseView {

		void showCheckRicordami(@Nullable ResponseCheckRicordami pojo);
		
		void showMessage(String message);

		/**
		 * The response arrives together with the pin and token strings.
		 */
		void showEnrollResult(ResponseEnroll pojo, String pin, String token);

		void showDialog(String title, String message);

		void showEmergencyActivation(String pin, String token, ResponseAttivaEmergenza pojo);

		@UiThread
		void showProgress();

		void showNetworkError(ErrorNetwork pojo);

		void showNetworkFailure(ErrorNetwork pojo);

		void showErrorMessage(String message);

		Context getViewContext();
				
		@UiThread void refreshList();
		void showEnrollSuccess();

		void showEmptyState();

		void finishScreen();

		Location getCurrentLocation();
	}

	interface ActionsListener {

		void loadAccessSettings();

		/**
		 * updateAccessSettings, confirmAccessSettings and submitAccessSettings all take the same
		 * five Strings in the same order: pin, uuid, deviceName, telefono, email.
		 */
		void updateAccessSettings(String pin, String uuid, String deviceName, String telefono, String email);

		/**
		 * The only ActionsListener method that returns a value; every other one is void.
		 */
		boolean isAccessEnabled();

		void cancelAccessSettings();

		void confirmAccessSettings(String pin, String uuid, String deviceName, String telefono, String email);

		void refreshAccessSettings();

		/**
		 * Takes only the first three of the five settings parameters.
		 */
		void requestAccessCode(String pin, String uuid, String deviceName);

		void submitAccessSettings(String pin, String uuid, String deviceName ,
								  String telefono, String email);
	}
}
