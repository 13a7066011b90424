/*
 * Declares the View and Presenter pair for a device-oriented flow. View extends BaseView and
 * renders results, device lists, alerts, timeouts and errors, opens browser links and supplies a
 * Context and Location. Presenter holds the lifecycle calls start and stop plus the user
 * operations.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.richiestalistadevice.ResponseRichiestaListaDevicePayload;

public interface AccessSmartContract {
	interface View extends BaseView {
		
		void showNetworkError(ErrorNetwork pojo);
		
		void showCheckRicordami(@Nullable ResponseCheckRicordami pojo);

		void showMessage(String message);

		/**
		 * Takes three Strings in the order serialnumber, enrollresponse, status.
		 */
		void showResultDialog(String serialnumber, String enrollresponse,  String status);

		void showConfirmation(String message, String title, boolean status);

		void showProgress();

		void showErrorMessage(String message);

		Context getViewContext();

		boolean isPinRequired();

		/**
		 * cr is passed through as a plain String alongside the device name and message.
		 */
		void showAlert(String deviceName, String message, String cr);

		void showDeviceList(String deviceName, ResponseRichiestaListaDevicePayload response);

		void showFatalError();

		void showTimeout();

		void refreshDevices();

		void clearFields();

		void openBrowserLink(Uri uri);

		void finishScreen();
		
		Location getCurrentLocation();

	}

	/**
	 * Named Presenter rather than ActionsListener, unlike most contracts in this package.
	 */
	interface Presenter {

		void retry();

		void cancel();

		void stop();

		void confirmOperation(String deviceId, String response);

		void selectDevice(String deviceId);
		
		/**
		 * The five Strings must be passed in this order: service code, message code, card, phone,
		 * email.
		 */
		void submitRequest(String customerServiceCode, String messageCode, String cardNumber, String phoneNumber, String emailAddress);

		void setProgressVisible(boolean visible);

		/**
		 * public is implicit on interface members, so start has the same visibility as the other
		 * methods.
		 */
		public void start();
	}
}
