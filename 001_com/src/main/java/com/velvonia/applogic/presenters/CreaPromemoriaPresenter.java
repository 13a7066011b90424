/*
 * Presenter for a reminder-creation form. It loads the user context for the form and turns the
 * form's fields into an insert-event request sent through the Repository. Each network call
 * follows the same pattern: show loading, create a one-shot bus listener for the success and error
 * events, then issue the request. The listener unregisters itself on the first event, ignores the
 * event once the presenter is destroyed, and defers the view update with runWhenResumed when the
 * presenter is not resumed. extractErrorMessage turns errors into a displayable message, and
 * attachView must run before any method that touches the view.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velvonia.applogic.contracts.CreaPromemoriaContract;
import com.velvonia.applogic.utils.CalendarProviderUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.insertEvent.ErrorInsertEvent;
import com.velvonia.model.networking.services.insertEvent.InsertEventAttachment;
import com.velvonia.model.networking.services.insertEvent.RequestInsertEvent;
import com.velvonia.model.networking.services.insertEvent.RequestInsertEventPayload;
import com.velvonia.model.networking.services.insertEvent.ResponseInsertEvent;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data7;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part7;

import hugo.weaving.DebugLog;

public class CreaPromemoriaPresenter extends BasePresenter implements CreaPromemoriaContract.ActionsListener{

	private CreaPromemoriaContract.View view;
	/**
	 * Obtained once from the Repository singleton in the constructor and used for both requests.
	 */
	private Repository repository;

	public CreaPromemoriaPresenter(){
		repository = Repository.getInstance();
	}

	@Override
	public void attachView(BaseView view) {
		super.attachView(view);
		this.view = (CreaPromemoriaContract.View) view;
	}

	@Override
	public void loadReminderForm(Context context) {
		view.showLoading();

		new BusNetworkListener(this, eventBus) {
			@DebugLog
			public void onEventMainThread(final ContextPojo response) {
				eventBus.unregister(this);

				if (isDestroyed()) return;

				if (isResumed()){
					showContext(response);
				}
				else{
					runWhenResumed(new Runnable() {
						@Override
						public void run() {
							showContext(response);
						}
					});
				}
			}

			@SuppressWarnings("unused")
			public void onEventMainThread(final ErrorGetContext error) {
				eventBus.unregister(this);

				if (isDestroyed()) return;

				if (isResumed()){
					showContextError(error);
				}
				else{
					runWhenResumed(new Runnable() {
						@Override
						public void run() {
							showContextError(error);
						}
					});
				}
			}
		};

		// The result comes back as a ContextPojo or ErrorGetContext event, handled by the listener
		// above.
		repository.requestContext(context);

	}

	private void showContextError(ErrorGetContext error) {
		view.hideLoading();
		view.showMessage(extractErrorMessage(error));

	}


	/**
	 * Picks the text to show in three steps. It uses the error's own message if that is non-null
	 * and non-empty. Otherwise it logs the fields of the first entry in the ERROR array and uses
	 * that entry's message. Failing both, it keeps the generic fallback. For example, an error
	 * with an empty message and two ERROR entries yields the first entry's message.
	 */
	private static String extractErrorMessage(ErrorNetwork error) {
		String message = "Errore generico";
		if ((error.getMessage() != null) && (error.getMessage().length() > 0)) {
			message = error.getMessage();
		}
		else {
			if ((error.getReturnMessages() != null)
					&& (error.getReturnMessages().getERROR() != null)
					&& (error.getReturnMessages().getERROR().length > 0)) {
				ErrorNetwork.ERROR ex = error.getReturnMessages().getERROR()[0];
				LogUtils.logInfo("APPOINTMENT", "Error:****************");

				LogUtils.logInfo("APPOINTMENT", "code:    " + ex.getErrorCode());
				LogUtils.logInfo("APPOINTMENT", "severity:" + ex.getMessageSeverity());
				LogUtils.logInfo("APPOINTMENT", "title:   " + ex.getMessageTitle());
				LogUtils.logInfo("APPOINTMENT", "message: " + ex.getMessage());
				LogUtils.logInfo("APPOINTMENT", "key:     " + ex.getMessageKey());
				LogUtils.logInfo("APPOINTMENT", "**********************");

				message = ex.getMessage();
			}
		}

		return message;
	}

	private void showContext(ContextPojo pojo) {
		view.hideLoading();
		view.showContext(pojo);
	}

	@Override
	public void saveReminder(@Nullable String idRicordamiDi, boolean isNewReminderPayment, @NonNull final Context applicationContext, @NonNull String title, @Nullable String description,
							 long appointmentTime, @Nullable String ricordaOgni, boolean sms, boolean email, boolean ricordaInCalendario, String fileName, String file, String mime) {
		// Builds the payload field by field. Several fields get fixed values whatever the form
		// holds: deadline type EVENT, empty location and category, and notification times and
		// amount of 1.0.
		RequestInsertEvent requestInsertEvent = new RequestInsertEvent();
		requestInsertEvent.setPayload(new RequestInsertEventPayload());
		requestInsertEvent.getPayload().setId(idRicordamiDi);
		requestInsertEvent.getPayload().setSummary(title);
		requestInsertEvent.getPayload().setDescription(description);
		requestInsertEvent.getPayload().setDeadlineType("EVENT");

		// Start and end both receive the same getStartOfDay value, so the stored event has zero
		// length.
		long l = DateUtils.getStartOfDay(appointmentTime);
		// one day (in ms) after the start of the appointment day
		requestInsertEvent.getPayload().setData(86400000L + l);
		requestInsertEvent.getPayload().setStartTime(l);
		requestInsertEvent.getPayload().setEndTime(l);

		requestInsertEvent.getPayload().setRepeat(ricordaOgni);
		requestInsertEvent.getPayload().setSmsNotify(sms);
		requestInsertEvent.getPayload().setEmailNotify(email);
		requestInsertEvent.getPayload().setLocation("");
		requestInsertEvent.getPayload().setCategory("");
		requestInsertEvent.getPayload().setTimeNotify("1.0");
		requestInsertEvent.getPayload().setTimeNotifySms("1.0");

		requestInsertEvent.getPayload().setIdRapporto("");
		requestInsertEvent.getPayload().setAmount("1.0");
		requestInsertEvent.getPayload().setAmountSign("");
		requestInsertEvent.getPayload().setInFavourOf("SET-FAVOF");
		requestInsertEvent.getPayload().setHomePageNotify(true);

		// The lite detail mirrors the payload. Parts 1 to 5 hold the summary, description, repeat
		// and the two notify flags as text, and parts 6 and 7 are empty. The whole bean is then
		// serialized to JSON into the payload.
		DettaglioLiteBean dl = new DettaglioLiteBean();
		Data data1 = new Data(requestInsertEvent.getPayload().getSummary());

		dl.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1", data1));
		Data data2 = new Data(requestInsertEvent.getPayload().getDescription());
		dl.setPart2(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2", data2));

		Data data3 = new Data(requestInsertEvent.getPayload().getRepeat());
		dl.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3", data3));

		// String concatenation turns the boolean into "true" or "false".
		Data data4 = new Data("" + requestInsertEvent.getPayload().getSmsNotify());
		dl.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4", data4));

		Data data5 = new Data("" + requestInsertEvent.getPayload().getEmailNotify());
		dl.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5", data5));

		Data data6 = new Data("");
		dl.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6", data6));

		Data7 data7 = new Data7("");
		dl.setPart7(new Part7("TRANSFER_INTERACTIONDB_DESCRIPTION_7", data7));

		requestInsertEvent.getPayload().setDettaglioLite(JacksonUtils.toJson(dl));

		// The flag only selects between the two reminder types; every other field is the same for
		// both.
		if (isNewReminderPayment){
			requestInsertEvent.getPayload().setType(RicordamiDiTypes.PROMEMORIA_PAGAMENTO.getType());
		}else {
			requestInsertEvent.getPayload().setType(RicordamiDiTypes.PROMEMORIA.getType());
		}

		// The attachment is added only when file content is given; fileName and mime are copied as
		// they are, even if null.
		if(file != null){
			requestInsertEvent.getPayload().setAttachment(new InsertEventAttachment());

			requestInsertEvent.getPayload().getAttachment().setFile(file);
			requestInsertEvent.getPayload().getAttachment().setFileName(fileName);
			requestInsertEvent.getPayload().getAttachment().setMimeType(mime);
		}

		// From here on, each outcome that reaches the view hides the indicator again. The calendar
		// duplicate branch does it directly, and the listener does it through showInsertSuccess or
		// showInsertError.
		view.showLoading();

		final BusNetworkListener insertListener = new BusNetworkListener(this, eventBus) {
			@DebugLog
			public void onEventMainThread(final ResponseInsertEvent response) {
				eventBus.unregister(this);

				if (isDestroyed()) return;

				if (isResumed()){
					showInsertSuccess(response);
				}
				else {
					runWhenResumed(new Runnable() {
						@Override
						public void run() {
							showInsertSuccess(response);
						}
					});
				}
			}

			@SuppressWarnings("unused")
			public void onEventMainThread(final ErrorInsertEvent error) {
				eventBus.unregister(this);

				if (isDestroyed()) return;

				if (isResumed()){
					showInsertError(error);
				}
				else {
					runWhenResumed(new Runnable() {
						@Override
						public void run() {
							showInsertError(error);
						}
					});
				}

			}
		};

		// If the calendar already holds an instance with the same start, end, summary and
		// description, the form error is shown and the insert request is not sent.
		if (ricordaInCalendario) {
			// A returned id above zero counts as an existing event; zero or less lets the insert
			// proceed.
			long eventID = CalendarProviderUtils.hasCalendarInstance(applicationContext.getContentResolver(),
					requestInsertEvent.getPayload().getStartTime(),
					requestInsertEvent.getPayload().getEndTime(),
					requestInsertEvent.getPayload().getSummary(),
					requestInsertEvent.getPayload().getDescription(),
					null);
			if (eventID > 0) {
				// No insert is sent on this path, so no event would ever arrive to unregister the
				// listener; it is removed here instead.
				eventBus.unregister(insertListener);
				view.hideLoading();
				view.showFormError();
				return;
			}
		}

		repository.insertEvent(applicationContext, requestInsertEvent.getPayload());
	}

	@Override
	public void deleteReminder(Context context) {
		// Only clears the form on the view; no request is made.
		view.clearForm();
	}

	@Override
	public void cancelReminder(Context context) {
		view.finishScreen();
	}

	private void showInsertError(ErrorInsertEvent error) {
		view.hideLoading();
		view.showMessage(extractErrorMessage(error));

	}

	private void showInsertSuccess(ResponseInsertEvent response) {
		view.hideLoading();

		// Assumes the response carries a payload, since its id is read for this log line before
		// the view is told the reminder was saved.
		LogUtils.logInfo("PROMEMORIA", "Evento " + response.getPayload().getId() + " creato");
		view.showReminderSaved(response);

	}

	@Override
	public void stopLoading(boolean schedule) {
		// Ignores calls after destruction; otherwise it clears the view's loading state now, or
		// once the presenter is resumed.
		if (isDestroyed()) {
			return;
		}
		if(isResumed()){
			view.setLoading(false);
		}
		else {
			runWhenResumed(new Runnable() {
				@Override
				public void run() {
					view.setLoading(false);
				}
			});
		}
	}

	@Override
	public void onReload() {
		// Same destroyed and resumed handling as stopLoading, applied to showing the retry option.
		if (isDestroyed()) {
			return;
		}

		if(isResumed()){
			view.showRetry();
		}
		else {
			runWhenResumed(new Runnable() {
				@Override
				public void run() {
					view.showRetry();
				}
			});
		}
	}
}
