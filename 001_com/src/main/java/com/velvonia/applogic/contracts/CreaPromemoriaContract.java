/*
 * Declares the View and ActionsListener for creating a reminder. View extends BaseView and
 * receives context data, the saved-reminder response, messages, loading state and form errors.
 * ActionsListener loads the form, saves, deletes or cancels a reminder.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.insertEvent.ResponseInsertEvent;

public interface CreaPromemoriaContract {

	interface View extends BaseView {

		void showContext(ContextPojo pojo);

		void showReminderSaved(ResponseInsertEvent pojo);

		void showMessage(String message);

		void showLoading();

		void hideLoading();

		void finishScreen();

		void showFormError();

		void clearForm();
	}

	interface ActionsListener {
		void loadReminderForm(Context context);

		/**
		 * eventId, description and allDayData may be null; context and title must not be;
		 * startDate is a long. The three trailing strings and the cu and bankOffice flags are
		 * unannotated.
		 */
		void saveReminder(@Nullable String eventId, boolean dateUpdated,
						  @NonNull Context context, @NonNull String title,
						  @Nullable String description, long startDate,
						  @Nullable String allDayData, boolean advancedView,
						  boolean cu, boolean bankOffice, String customerServiceCode,
						  String phoneNumber, String emailAddress);

		void deleteReminder(Context context);

		void cancelReminder(Context context);
	}
}
