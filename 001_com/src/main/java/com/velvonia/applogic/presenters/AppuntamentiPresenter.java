/*
 * Drives the appointment screens: it loads the customer's events, the list of gestori, branch data
 * and the session context through the shared Repository, then pushes the results into an
 * AppuntamentiContracts.View. Each remote call follows one pattern: the view is put into its
 * loading state, a one-shot BusNetworkListener is created for the matching success and error
 * events, and the repository request is fired. Replies are applied at once when the view is
 * resumed, queued with runWhenResumed otherwise, and dropped once it is destroyed. Loaded data is
 * cached in fields and later calls read it, so several methods expect others to have run first.
 * Booking builds an insert request from the chosen gestore and slot and can also write the
 * appointment to the device calendar.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.velvonia.R;
import com.velvonia.applogic.contracts.AppuntamentiContracts;
import com.velvonia.applogic.utils.CalendarProviderUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.agendadeleteappointment.ErrorDeleteAppointment;
import com.velvonia.model.networking.services.agendadeleteappointment.ResponseDeleteAppointment;
import com.velvonia.model.networking.services.agendaeventlist.AgendaEvent;
import com.velvonia.model.networking.services.agendaeventlist.ErrorGetEventList;
import com.velvonia.model.networking.services.agendaeventlist.ResponseEventList;
import com.velvonia.model.networking.services.agendaeventlist.WrappedResponseEventList;
import com.velvonia.model.networking.services.agendainsertappointment.Appointment;
import com.velvonia.model.networking.services.agendainsertappointment.ErrorInsertAppointment;
import com.velvonia.model.networking.services.agendainsertappointment.RequestInsertAppointment;
import com.velvonia.model.networking.services.agendainsertappointment.RequestInsertAppointmentPayload;
import com.velvonia.model.networking.services.agendainsertappointment.ResponseInsertAppointment;
import com.velvonia.model.networking.services.agendainsertappointment.Timeslot;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.elencoDirettoriFiliale.ErrorElencoDirettoriFiliale;
import com.velvonia.model.networking.services.elencoDirettoriFiliale.response.ResponseElencoDirettoriFiliale;
import com.velvonia.model.networking.services.gestorielencogestori.ErrorElencoGestori;
import com.velvonia.model.networking.services.gestorielencogestori.ResponseElencoGestori;
import com.velvonia.model.networking.services.gestorielencogestori.WrappedElencoGestori;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.AppuntamentiActivity;
import com.velvonia.presentation.fragment.appuntamenti.AppuntamentiEventListFragment;
import com.velvonia.presentation.fragment.appuntamenti.AppuntamentoDettaglioFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;

import hugo.weaving.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter of the appointments screens.
 * <p/>
 * All the methods that make changes to the view distinguish the cases of the view being resumed and not resumed, and register a Runnable
 * to execute when the view is resumed EVERY TIME it is not resumed.
 */
public class AppuntamentiPresenter extends BasePresenter
        implements AppuntamentiContracts.ActionsListener {
    /**
     * Singleton repository used for most requests; bookAppointment and onRefresh fetch the same
     * instance again through Repository.getInstance().
     */
    private Repository repository = Repository.getInstance();
    private AppuntamentiContracts.View appuntamentiView;
    /**
     * Last event list built by onEventsLoaded: filtered, sorted with the view and grouped by
     * month. It is rebuilt from scratch on every load.
     */
    private WrappedResponseEventList eventList;
    /**
     * Gestori built by onGestoriLoaded from the cancelBooking reply. It is null until then, and
     * openEventDetail and attachFragment dereference it without a check.
     */
    private WrappedElencoGestori gestori;
    /**
     * Session context stored by onRefresh. openGestoreDetail reads it without a null check;
     * bookAppointment falls back to null contact data when it is missing.
     */
    private ContextPojo contextPojo;
	/**
	 * Opening days built by getSlotsForGestore and indexed by getAppointmentsForDay, so the day
	 * index refers to this list and not to calendar days.
	 */
	private ArrayList<ActualGiorno> giorni;
	/**
	 * Day picked by getAppointmentsForDay; selectTab reads its slots and needs this to be set
	 * first.
	 */
	private ActualGiorno selectedGiorno;
	/**
	 * Slot picked by selectTab from the selected day's list; it is left unchanged when the tab
	 * index is out of range.
	 */
	private ActualGiorno.ActualOrario selectedOrario;

    /**
     * Hands the booking outcome (notification flags, slot key, display name, requested start) to
     * the view's showRetryOption; bookAppointment calls it when the insert succeeds without
     * alternative slots.
     */
    public void showFragment(Fragment fragment, boolean smsSelected, boolean emailSelected,
                             @Nullable String timeslotkey, String gestoreName, long dataBooking) {
        appuntamentiView.showRetryOption(fragment, smsSelected, emailSelected, timeslotkey, gestoreName, dataBooking);

    }

    /**
     * Reloads the customer's event list. The view is put into its loading state, and the reply
     * goes through onEventsLoaded or showEventListError. It is also called by
     * closeAppointmentDetail after a delete.
     */
    @Override
    public void initAppointments(Context context) {
        // Start the loading...
        appuntamentiView.hideEventDetail();
        appuntamentiView.showNoAppointments();

        // The listener is created before the request is fired so it is in place when the reply is
        // posted. Every handler follows the same steps: unregister, drop the reply if destroyed,
        // apply it now if resumed, otherwise queue it.
        new BusNetworkListener(this, this.eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseEventList response) {
                // Unregistering first makes the listener one-shot, so a later event of the same
                // type from another request does not reach it again.
                eventBus.unregister(this);

                // A destroyed view must not be touched; the reply is discarded and nothing is
                // queued.
                if (isDestroyed()) { return; }

                if (isResumed()) {
                    onEventsLoaded(response);

                } else {
                    // Not resumed: the update is deferred until resume instead of being lost, as
                    // the class contract requires.
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            onEventsLoaded(response);
                        }
                    });
                }
            }

            public void onEventMainThread(final ErrorGetEventList error) {
                eventBus.unregister(this);

                if (isDestroyed()) { return; }

                if (isResumed()) {
                    showEventListError(error);

                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            showEventListError(error);
                        }
                    });
                }
            }
        };

        // Fired last, once the listener above is set up to receive the ResponseEventList or
        // ErrorGetEventList.
        this.repository.fetchEventList(context);
    }

    /**
     * In this presenter showProgress is the call that ends the loading state started by
     * showNoAppointments; the message text comes from getErrorMessage.
     */
    private void showEventListError(ErrorGetEventList error) {
        appuntamentiView.showProgress();
        appuntamentiView.showMessage(getErrorMessage(error));
    }

    /**
     * Asks for confirmation through the view's action dialog. Cancel does nothing. Confirm deletes
     * the appointment on the server by its keyScadenzaABC, then updates the list and closes the
     * detail. activityNeedsToStart is passed on to closeAppointmentDetail and decides whether the
     * activity finishes.
     */
    @Override
    public void updateEvent(final Context context,
                            final WrappedResponseEventList.WrappedEvent event,
                            final boolean activityNeedsToStart) {

        this.appuntamentiView.showActionDialog(
                // onCancel
                new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View button) {
                        // Nothing to do.
                    }
                },
                // onConfirm
                new GenericDialogFragment.OnDialogActionClickListener() {

                    @Override
                    public void onActionClick(View button) {
                        // Loading state for the delete request, ended by showProgress in
                        // closeAppointmentDetail or in showDeleteError.
                        appuntamentiView.showNoAppointments();

                        new BusNetworkListener(AppuntamentiPresenter.this, AppuntamentiPresenter.this.eventBus) {
                            @DebugLog
                            public void onEventMainThread(final ResponseDeleteAppointment response) {
                                eventBus.unregister(this);

                                if (isDestroyed()) { return; }

                                // The event is updated in the view before closeAppointmentDetail,
                                // which may pop the detail fragment and finish the activity.
                                if (isResumed()) {
                                    // Delete the event from the view
                                    hideEvent(event);

                                    // Finally close the detail
                                    closeAppointmentDetail(context, activityNeedsToStart);

                                } else {
                                    runWhenResumed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Delete the event from the view
                                            hideEvent(event);

                                            // Finally close the detail
                                            closeAppointmentDetail(context, activityNeedsToStart);
                                        }
                                    });
                                }
                            }

                            public void onEventMainThread(final ErrorDeleteAppointment error) {
                                eventBus.unregister(this);

                                if (isDestroyed()) { return; }

                                if (isResumed()) {
                                    showDeleteError(error);

                                } else {
                                    runWhenResumed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showDeleteError(error);
                                        }
                                    });
                                }
                            }
                        };

                        // Server-side delete keyed by the event's keyScadenzaABC; the device
                        // calendar is handled separately by deleteEvent.
                        AppuntamentiPresenter.this.repository.deleteAppointment(context,
                                event.getKeyScadenzaABC());
                    }
                }
        );

    }

    /**
     * Looks up the gestore's branch directors and stores the resulting matricola on the gestore
     * object itself. bookAppointment later reads that matricola for the participant field and the
     * datiGestore JSON, so this call must complete before booking for them to be filled.
     */
    @Override
    public void selectGestore(final Context context, final WrappedElencoGestori.WrappedGestore gestore) {

        appuntamentiView.showNoAppointments();

        new BusNetworkListener(this, this.eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseElencoDirettoriFiliale response) {
                eventBus.unregister(this);

                if (isDestroyed()) { return; }

                if (isResumed()) {
                    appuntamentiView.showProgress();
                    // Mutates the passed gestore in place, so every holder of the same instance
                    // sees the new matricola.
                    gestore.setMatricolaGestore(ResponseElencoDirettoriFiliale.getMatricolaGestore(response));
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            appuntamentiView.showProgress();
                            gestore.setMatricolaGestore(ResponseElencoDirettoriFiliale.getMatricolaGestore(response));
                        }
                    });
                }
            }
            public void onEventMainThread(final ErrorElencoDirettoriFiliale error) {
                eventBus.unregister(this);
                if (isDestroyed()) { return; }
                if (isResumed()) {
                    showNetworkError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            showNetworkError(error);
                        }
                    });
                }
            }
        };

        // The gestore key takes priority as branch code; codiceFiliale is used only when the key
        // is null or empty, since TextUtils.isEmpty treats both as empty.
        String codFil;
            if(!TextUtils.isEmpty(gestore.getKey()))
                codFil = gestore.getKey();
            else
                codFil = gestore.getCodiceFiliale();

        repository.callElencoDirettoriFiliale2(context, codFil);
    }

    /**
     * Removes matching entries from the device calendar, not from the server. Entries are matched
     * by start and end time in milliseconds and by the gestore's full name, the same values
     * searchAvailability and bookAppointment use when exporting with a named gestore.
     */
    @Override
    public void deleteEvent(final WrappedResponseEventList.WrappedEvent item) {

        CalendarProviderUtils.deleteCalendarEvents(this.appuntamentiView.getViewContext()
                .getContentResolver(),
                item.getStartDate()
                        .getTime(),
                item.getEndDate()
                        .getTime(),
                item.getGestore()
                        .makeNomeECognome(true));
    }

    private void hideEvent(final WrappedResponseEventList.WrappedEvent event) {
        this.appuntamentiView.showEvent(event);
    }

    /**
     * Shows the event detail. The loop over gestori has no effect on what is shown, but it
     * dereferences gestori, so the gestori list must already be loaded.
     */
    @Override
    public void openEventDetail(@Nullable Fragment fragment,
                                Context context,
                                WrappedResponseEventList.WrappedEvent item) {

        // Look for the gestore of the event
        for (WrappedElencoGestori.WrappedGestore gestore : this.gestori.getList()) {
            if (item.getGestore() != null && gestore.getCodiceGestore()
                    .equalsIgnoreCase(item.getGestore()
                            .getCodiceGestore())) {
                break;
            }
        }

        this.appuntamentiView.showEventDetail(fragment, item);
    }

    /**
     * Shows the gestore dialog with the customer's mobile number and email from the session
     * profile; contextPojo must have been loaded by onRefresh first, as it is read without a null
     * check.
     */
    @Override
    public void openGestoreDetail(@Nullable Fragment fragment,
                                Context context,
                                WrappedElencoGestori.WrappedGestore gestore) {

        String telefono = contextPojo.getPayload().getUser().getCustomerProfile().getCellulare();
        String email    = contextPojo.getPayload().getUser().getCustomerProfile().getEmail();

            appuntamentiView.showGestoreDialog(fragment, gestore, email, telefono);

    }

    /**
     * Call the server and retrieve the list of gestori
     */
    @Override
    public void cancelBooking(final Context context) {

        appuntamentiView.showNoAppointments();

        new BusNetworkListener(this, this.eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseElencoGestori response) {
                eventBus.unregister(this);

                if (isDestroyed()) { return; }

                if (isResumed()) {
                    // The reply replaces the cached gestori and is shown in the view through
                    // onGestoriLoaded.
                    onGestoriLoaded(response);

                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            onGestoriLoaded(response);
                        }
                    });
                }
            }

            public void onEventMainThread(final ErrorElencoGestori error) {
                eventBus.unregister(this);

                if (isDestroyed()) { return; }

                if (isResumed()) {
                    showNetworkError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            showNetworkError(error);
                        }
                    });
                }
            }
        };

        this.repository.fetchGestori(context);
    }

    /**
     * Unlike showEventListError, the message here carries an action that closes the whole screen
     * through finishScreen, so a failed gestori or branch lookup ends the flow.
     */
    private void showNetworkError(ErrorNetwork error) {
        appuntamentiView.showProgress();
        appuntamentiView.showMessageWithAction(getErrorMessage(error), new GenericDialogFragment.OnDialogActionClickListener() {
            @Override
            public void onActionClick(View button) {
                // Close the screen
                appuntamentiView.finishScreen();
            }
        });
    }

    /**
     * Place in class fields the loaded info, then update the view
     */
    private void onGestoriLoaded(ResponseElencoGestori response) {

        // Replaces the cached gestori; later event loads and openEventDetail use this new list.
        gestori = new WrappedElencoGestori.Builder().loadServiceResponse(response)
                .getWrap();
        appuntamentiView.showGestoriList(gestori);
    }

    private void showDeleteError(ErrorDeleteAppointment error) {
        appuntamentiView.showProgress();
        appuntamentiView.showMessage(getErrorMessage(error));
    }

    /**
     * Runs after a successful delete. It ends the loading state, reloads the events when the host
     * is the appointments activity, and returns from the detail to the list.
     */
    private void closeAppointmentDetail(Context context,
                                        boolean activityNeedsToStart) {
        appuntamentiView.showProgress();

        // The context must be a FragmentActivity or this cast throws.
        FragmentActivity ctx = (FragmentActivity) context;

        // In the appointments activity, reload the events
        if (ctx instanceof AppuntamentiActivity) {

            // Only the appointments activity gets the reload; another host activity only has the
            // detail popped.
            initAppointments(context);
        }

        Fragment f = ctx.getSupportFragmentManager()
                .findFragmentByTag(AppuntamentoDettaglioFragment.CLASS_NAME);

        // The back stack is popped, and the activity finished when activityNeedsToStart is true,
        // only if the detail fragment is found by its tag.
        if (f != null) {

            // Get back to the list
            ctx.getSupportFragmentManager()
                    .popBackStackImmediate();

            if (activityNeedsToStart) {

                // close the activity itself if we have an activity
                ctx.finish();
            }
        }
    }

    /**
     * Place in class fields the loaded info, then update the view
     */
    private void onEventsLoaded(ResponseEventList response) {
        this.appuntamentiView.showProgress();

        // Remove the events that started more than three months ago
        response.getPayload().setEvents(filterRecentEvents(response.getPayload().getEvents()));

        // The cached gestori are passed to the builder; this is null when events arrive before
        // onGestoriLoaded has run.
        eventList = new WrappedResponseEventList.Builder().loadServiceResponse(response, gestori)
                .sort(this.appuntamentiView)
                .groupByMonth()
                .getWrap();

        this.appuntamentiView.showEventList(eventList);
    }

    /**
     * Keeps only events that start at or after a cutoff three calendar months before now,
     * preserving their order. Start times are compared directly with the millisecond cutoff, so
     * they must be epoch milliseconds.
     */
    private List<AgendaEvent> filterRecentEvents(List<AgendaEvent> events) {
        List<AgendaEvent> filteredEvents = new LinkedList<>();
        // The Italian locale changes week rules, not the time zone; the cutoff keeps the current
        // time of day. Calendar.add clamps the day of month, so from the 31st the cutoff falls on
        // the last day of a shorter month.
        Calendar now = Calendar.getInstance(Locale.ITALY);
        now.add(Calendar.MONTH, -3);
        long mills = now.getTimeInMillis();
        for (AgendaEvent event : events){
            // The comparison is >=, so an event starting exactly at the cutoff is kept.
            if(event.getStartTime() >= mills)
                filteredEvents.add(event);
        }
        return filteredEvents;
    }

    @Override
    public void attachView(BaseView view) {

        super.attachView(view);

        // The view must implement AppuntamentiContracts.View or the cast throws. appuntamentiView stays null
        // until this runs.
        this.appuntamentiView = (AppuntamentiContracts.View) view;

    }

    /**
     * On an error stop, a persisted login triggers a full refreshScreen and otherwise only clears
     * the loading flag; the same choice is deferred to resume when needed.
     */
    @Override
    public void stopLoading(boolean fromErrorHandler) {
        if (isDestroyed()) { return; }

        if (isResumed()) {

            if (SessionDataManager.getInstance().isLoginPersisted()) {
                appuntamentiView.refreshScreen();
            } else {
                appuntamentiView.setLoading(false);
            }

        } else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    if (SessionDataManager.getInstance().isLoginPersisted()) {
                        appuntamentiView.refreshScreen();
                    } else {
                        appuntamentiView.setLoading(false);
                    }
                }
            });
        }
    }

    /**
     * Same resume and defer handling as stopLoading, but without a persisted login it offers a
     * retry instead of clearing the loading flag.
     */
    @Override
    public void onReload() {
        if (isDestroyed()) { return; }

        if (isResumed()) {

            if (SessionDataManager.getInstance().isLoginPersisted()) {
                appuntamentiView.refreshScreen();
            } else {
                appuntamentiView.showRetry();
            }

        } else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    if (SessionDataManager.getInstance().isLoginPersisted()) {
                        appuntamentiView.refreshScreen();
                    } else {
                        appuntamentiView.showRetry();
                    }
                }
            });
        }
    }

    /**
     * Picks the first usable text in this order: the error's own message, then the first returned
     * ERROR entry, then a generic resource string. Example: an empty message and two ERROR entries
     * yield the first entry's message, with its fields logged.
     */
    private String getErrorMessage(ErrorNetwork error) {
        String msg;
        if (error.getMessage() != null && error.getMessage()
                .length() > 0) {

            msg = error.getMessage();
        } else if (error.getReturnMessages() != null && error.getReturnMessages()
                .getERROR() != null && error.getReturnMessages()
                .getERROR().length > 0) {

            // Only the first entry is logged and used; any further returned errors are ignored.
            ErrorNetwork.ERROR singleError = error.getReturnMessages()
                    .getERROR()[0];

            LogUtils.logInfo("APPOINTMENT","Error:****************");
            LogUtils.logInfo("APPOINTMENT","code:    " + singleError.getErrorCode());
            LogUtils.logInfo("APPOINTMENT","severity:" + singleError.getMessageSeverity());
            LogUtils.logInfo("APPOINTMENT","title:   " + singleError.getMessageTitle());
            LogUtils.logInfo("APPOINTMENT","message: " + singleError.getMessage());
            LogUtils.logInfo("APPOINTMENT","key:     " + singleError.getMessageKey());
            LogUtils.logInfo("APPOINTMENT","**********************");

            msg = singleError.getMessage();
        } else {
            // Fallback when neither source has text; it needs an attached view for the resources.
            msg = this.appuntamentiView.getViewContext()
                    .getString(R.string.generic_error_message);
        }
        return msg;
    }


	/**
	 * Builds the bookable days for a gestore over 22 consecutive calendar days starting today,
	 * skipping days without opening hours. It stores the result in giorni for
	 * getAppointmentsForDay. A gestore open Monday to Friday gives 15 or 16 days, depending on
	 * whether the extra day after three full weeks is a weekday.
	 */
	@Override
	public ArrayList<? extends Object> getSlotsForGestore(WrappedElencoGestori.WrappedGestore gestore) {
		GregorianCalendar today = new GregorianCalendar();
		today.setTime(new Date());

		giorni = new ArrayList<>();

		// Each of the 22 iterations advances exactly one day, including skipped ones.
		for (int i=0; i<22; i++) {
			// Opening hours are looked up by Calendar's day-of-week number, where Sunday is 1 and
			// Saturday is 7.
			WrappedElencoGestori.WrappedGestore.WrappedGiornoApertura apertura = gestore.getGiornoApertura(today.get(Calendar.DAY_OF_WEEK));
			if (apertura == null) {
				today.add(Calendar.DAY_OF_MONTH, 1);
				continue;
			}

			// A negative opening or closing minute means the day is skipped, like a missing entry.
			if (apertura.getMinutoApertura() < 0 || apertura.getMinutoChiusura() < 0) {
				today.add(Calendar.DAY_OF_MONTH, 1);
				continue;
			}

			// The stored time keeps the current time of day; only the date is shown by
			// ActualGiorno.toString.
			giorni.add(new ActualGiorno(apertura, today.getTimeInMillis()));

			today.add(Calendar.DAY_OF_MONTH, 1);
		}

		return giorni;
	}

	/**
	 * Returns the slots of giorni at index day and remembers that day for selectTab. It returns
	 * null when giorni is null or empty, so getSlotsForGestore must run first.
	 */
	@Override
	public ArrayList<? extends Object> getAppointmentsForDay(int day) {
		ArrayList<ActualGiorno.ActualOrario> orari = null;

		if (giorni != null && giorni.size() > 0) {
			// The index is not range-checked; it must be below giorni.size().
			selectedGiorno = giorni.get(day);
			orari = selectedGiorno.orari;
		}

		return orari;
	}

    /**
     * Selects a slot of the current day by tab index. An out-of-range index or missing slot list
     * shows a message instead. selectedGiorno must have been set by getAppointmentsForDay.
     */
    @Override
    public void selectTab(int tabIndex) {
        if (selectedGiorno.orari != null && selectedGiorno.orari.size() > tabIndex) {
	        selectedOrario = selectedGiorno.orari.get(tabIndex);
        } else {
	        appuntamentiView.showMessage("Nessuna fascia oraria disponibile");
        }
    }

    /**
     * Sends an insert request for the chosen gestore and time. If the reply offers alternative
     * free slots, the user is shown those. Otherwise the booking is optionally copied to the
     * device calendar and the confirmation is shown. Start and end are epoch milliseconds, and
     * timeSlotKey is sent only when not null.
     */
    @Override
	public void bookAppointment(final Fragment fragment,
								final Context context,
	                            final WrappedElencoGestori.WrappedGestore gestore,
	                            final long start,
	                            long end,
	                            final String motivo,
	                            final @Nullable String descrizione,
								final boolean hasSms,
                                final boolean hasEmail,
                                final boolean forceCalendar,
                                final @Nullable String timeSlotKey
	) {

        // If JSON building throws, the error is logged and the request still goes out with
        // datiGestore left null.
        String datiGestore = null;
        try {
            JSONObject gestoreJS = new JSONObject();
            JSONObject filialeJS = new JSONObject();
            JSONObject indirizzo = new JSONObject();
            JSONObject portafoglio = new JSONObject();

            // With Android's JSONObject, putting null removes the key, so orario, proprietaria and
            // nsgAssociati do not appear in the output.
            filialeJS.put("orario", null);
            filialeJS.put("esteso", true);
            // A gestore without name is identified by its key
            if(StringUtils.isBlank(gestore.makeNomeECognome(true))){
                filialeJS.put("codiceIdentificativo", gestore.getKey());
            }else{
                filialeJS.put("codiceIdentificativo", gestore.getCodiceGestore());
            }
            filialeJS.put("numeroTelefono", gestore.getTelefonoGestore());
            filialeJS.put("abi", gestore.getAbi());
            filialeJS.put("proprietaria", null);
            filialeJS.put("latitudine", gestore.getLatitudineFiliale());
            filialeJS.put("codiceFiliale", gestore.getCodiceFiliale());
            indirizzo.put("via", gestore.getIndirizzo());
            indirizzo.put("comune", gestore.getComune());
            indirizzo.put("cap", gestore.getCap());
            indirizzo.put("provincia", gestore.getProvincia());
            filialeJS.put("indirizzo", indirizzo);
            filialeJS.put("longitudine", gestore.getLongitudineFiliale());
            filialeJS.put("nomeBanca", gestore.getNomeBanca());
            filialeJS.put("descrizioneFiliale", gestore.getDescrizioneFiliale());

            gestoreJS.put("nsgAssociati", null);
            gestoreJS.put("cognome", gestore.getCognome());
            gestoreJS.put("referente", false);
            // The matricola is filled by selectGestore; when it is still null the key is omitted
            // from the JSON and the participant below becomes an empty string.
            gestoreJS.put("matricola", gestore.getMatricolaGestore());
            gestoreJS.put("nome", gestore.getNome());
            gestoreJS.put("email", gestore.getEmail());

            portafoglio.put("pool", false);
            portafoglio.put("codice", gestore.getCodicePortafoglio());
            portafoglio.put("monte", false);

            gestoreJS.put("filiale", filialeJS);
            gestoreJS.put("portafoglio", portafoglio);

            datiGestore = gestoreJS.toString();
        } catch (JSONException e) {
            LogUtils.logThrowable(e);
        }

		Appointment appuntamento = new Appointment();
		appuntamento.setStartTime(start);
		appuntamento.setEndTime(end);
		appuntamento.setSummary(motivo);
		// Null descriptions become an empty string, so the request never carries a null
		// description.
		appuntamento.setDescription(descrizione == null ? "" : descrizione);
		appuntamento.setPartecipante(gestore.getMatricolaGestore()!=null?gestore.getMatricolaGestore():"");
		appuntamento.setGestore(gestore.getCodiceGestore());
		appuntamento.setFiliale(gestore.getCodiceFiliale());
		appuntamento.setSmsNotify(hasSms);
		appuntamento.setEmailNotify(hasEmail);
        appuntamento.setDatiGestore(datiGestore);

        // Without a slot key the appointment's keyScadenzaABC is simply not set.
        if(timeSlotKey != null) {
            appuntamento.setKeyScadenzaABC(timeSlotKey);
        }

        RequestInsertAppointmentPayload payload = new RequestInsertAppointmentPayload();
		payload.setAppointment(appuntamento);

		final RequestInsertAppointment request = new RequestInsertAppointment();
		request.setPayload(payload);

        // Loading state for the insert, ended by showProgress in either handler.
        this.appuntamentiView.showNoAppointments();

        new BusNetworkListener(this, this.eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseInsertAppointment response) {

                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {

                    // From the session get the customer email, so as the cellular
                    final String email;
                    final String cellulare;
                    // Without a loaded session context, email and mobile number go to
                    // showTimeslots as null.
                    if (contextPojo != null){
                        email = contextPojo.getPayload().getUser().getCustomerProfile().getEmail();
                        cellulare = contextPojo.getPayload().getUser().getCustomerProfile().getCellulare();
                    } else {
                        email = null;
                        cellulare = null;
                    }
                    appuntamentiView.showProgress();

                    // Free slots returned: let the user pick another one
                    if ((response.getPayload().getFreeSlotAfter() != null && response.getPayload().getFreeSlotAfter().size() > 0) ||
                            (response.getPayload().getFreeSlotBefore() != null && response.getPayload().getFreeSlotBefore().size() > 0)) {

                        // Retrieve timeslots,
                        List<Timeslot> slotList = new ArrayList<>();
                        // Earlier free slots are added first, then later ones; the view receives
                        // them in that order.
                        if (response.getPayload().getFreeSlotBefore() != null) {
                            slotList.addAll(response.getPayload().getFreeSlotBefore());
                        }
                        if (response.getPayload().getFreeSlotAfter() != null) {
                            slotList.addAll(response.getPayload().getFreeSlotAfter());
                        }

                        // Show the list of timeslots
                        appuntamentiView.showTimeslots(fragment, gestore, slotList, motivo, descrizione, hasSms, hasEmail, forceCalendar, email, cellulare, timeSlotKey);

                    } else {

                        // The calendar copy uses the start and end returned by the server, while
                        // showFragment below still gets the requested start.
                        if (forceCalendar){
                            // Add the reservation to the user calendar
                            long startTime = response.getPayload().getEvent().getStartTime();
                            long endTime  = response.getPayload().getEvent().getEndTime();

                            // SimpleDateFormat without a locale uses the device's default locale
                            // and time zone for the date text.
                            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                            Date mdate = new Date(startTime);
                            String dataApp = format.format(mdate);

                            CalendarProviderUtils.insertCalendarEvent(context.getContentResolver(),
                                    startTime,
                                    endTime,
                                    exportTitle(context, gestore),
                                    exportDetail(context, gestore, dataApp),
                                    gestore.makeIndirizzoFull());
                        }

                        // The display name falls back from the gestore's full name to the branch
                        // description, and to an empty string when both are empty.
                        String gestoreName = "";
                        //first check if we have a gestore.
                        if (gestore.makeNomeECognome(true) != null && !gestore.makeNomeECognome(true).isEmpty()) {
                            gestoreName = gestore.makeNomeECognome(true);
                        }
                        else if (gestore.getDescrizioneFiliale() != null && !gestore.getDescrizioneFiliale().isEmpty()) {
                            gestoreName = gestore.getDescrizioneFiliale();
                        }

                        // Go to confirmation fragment
                        showFragment(fragment, hasSms, hasEmail, timeSlotKey, gestoreName, start);

                    }

                } else {

                    // This deferred branch repeats the resumed branch above; any change to one
                    // must be made to the other.
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {

                            // From the session get the customer email, so as the cellular
                            final String email;
                            final String cellulare;
                            if (contextPojo != null){
                                email = contextPojo.getPayload().getUser().getCustomerProfile().getEmail();
                                cellulare = contextPojo.getPayload().getUser().getCustomerProfile().getCellulare();
                            } else {
                                email = null;
                                cellulare = null;
                            }
                            appuntamentiView.showProgress();

                            // Free slots returned: let the user pick another one
                            if ((response.getPayload().getFreeSlotAfter() != null && response.getPayload().getFreeSlotAfter().size() > 0) ||
                                    (response.getPayload().getFreeSlotBefore() != null && response.getPayload().getFreeSlotBefore().size() > 0)) {

                                // Retrieve timeslots,
                                List<Timeslot> slotList = new ArrayList<>();
                                if (response.getPayload().getFreeSlotBefore() != null) {
                                    slotList.addAll(response.getPayload().getFreeSlotBefore());
                                }
                                if (response.getPayload().getFreeSlotAfter() != null) {
                                    slotList.addAll(response.getPayload().getFreeSlotAfter());
                                }

                                appuntamentiView.showTimeslots(fragment, gestore, slotList, motivo, descrizione, hasSms, hasEmail, forceCalendar, email, cellulare, timeSlotKey);
                            }
                            // success
                            else {
                                if (forceCalendar){
                                // Add the reservation to the user calendar
                                long startTime = response.getPayload().getEvent().getStartTime();
                                long endTime  = response.getPayload().getEvent().getEndTime();

                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                                Date mdate = new Date(startTime);
                                String dataApp = sdf.format(mdate);

                                CalendarProviderUtils.insertCalendarEvent(context.getContentResolver(),
                                        startTime,
                                        endTime,
                                        exportTitle(context, gestore),
                                        exportDetail(context, gestore, dataApp),
                                        gestore.makeIndirizzoFull());
                                }

                                String gestoreName = "";
                                //first check if we have a gestore.
                                if (gestore.makeNomeECognome(true) != null && !gestore.makeNomeECognome(true).isEmpty()) {
                                    gestoreName = gestore.makeNomeECognome(true);
                                }
                                else if (gestore.getDescrizioneFiliale() != null && !gestore.getDescrizioneFiliale().isEmpty()) {
                                    gestoreName = gestore.getDescrizioneFiliale();
                                }

                                // Go to the reservation confirmation fragment
                                showFragment(fragment, hasSms, hasEmail, timeSlotKey, gestoreName, start);

                            }
                        }
                    });
                }
            }

            // Insert failures use showErrorMessage with the text chosen by getErrorMessage and
            // change nothing else.
            @DebugLog
            public void onEventMainThread(final ErrorInsertAppointment response) {

                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {

                    appuntamentiView.showProgress();
                    appuntamentiView.showErrorMessage(getErrorMessage(response));

                } else {

                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            appuntamentiView.showProgress();
                            appuntamentiView.showErrorMessage(getErrorMessage(response));
                        }
                    });

                }

            }
        };

        // The request is sent with the view's context, not the context argument, which is used
        // only for the calendar insert and export strings.
        Repository.getInstance().insertAppointment(this.appuntamentiView.getViewContext(), request);
	}

    /**
     * Exports the given interval to the device calendar unless an instance already exists between
     * startDate and endDate, and reports the result with one of three messages.
     */
    @Override
    public void searchAvailability(Context context,
                                   long startDate,
                                   long endDate,
                                   WrappedElencoGestori.WrappedGestore gestore) {

        // This duplicate check is what keeps repeated exports of the same interval from creating
        // extra calendar entries.
        if (!CalendarProviderUtils.hasCalendarInstance(context.getContentResolver(),
                startDate,
                endDate)) {

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Date mdate = new Date(startDate);
            String dataApp = format.format(mdate);

            long insertedEventId = CalendarProviderUtils.insertCalendarEvent(context.getContentResolver(),
                    startDate,
                    endDate,
                    exportTitle(context, gestore),
                    exportDetail(context, gestore, dataApp),
                    gestore.makeIndirizzoFull());

            // Success is judged only by the returned event id being positive.
            if (insertedEventId > 0) {
               appuntamentiView.showMessage(appuntamentiView.getViewContext().getResources().getString(R.string.pcn_appointment_exported_successfully));
            } else {
                appuntamentiView.showMessage(appuntamentiView.getViewContext().getResources().getString(R.string.pcn_appointment_exported_failed));
            }

        } else {
            appuntamentiView.showMessage(appuntamentiView.getViewContext().getResources().getString(R.string.pcn_appointment_already_exported));
        }
    }

    /**
     * Title is the export title prefix followed by the gestore's full name, or by the branch
     * description. When both are empty, a separate title resource is used with nothing appended.
     */
    private String exportTitle(Context context, WrappedElencoGestori.WrappedGestore gestore) {
        String exportTitle;
        //first check if we have a gestore.
        if (gestore.makeNomeECognome(true) != null && !gestore.makeNomeECognome(true).isEmpty()) {
            exportTitle = context.getString(R.string.pcn_appointment_export_title);
            exportTitle = exportTitle.concat(gestore.makeNomeECognome(true));
        }
        else if (gestore.getDescrizioneFiliale() != null && !gestore.getDescrizioneFiliale().isEmpty()) {
            exportTitle = context.getString(R.string.pcn_appointment_export_title);
            exportTitle = exportTitle.concat(gestore.getDescrizioneFiliale());
        }
        else {
            exportTitle = context.getString(R.string.pcn_appointment_export_title_empty);
        }

        return exportTitle;
    }

    /**
     * Builds the event description as prefix, date text, "where" label, full address, then a
     * "with" label and name when one exists. Example: a gestore without a full name but with a
     * branch description ends with the "with" label followed by that description.
     */
    private String exportDetail(Context context, WrappedElencoGestori.WrappedGestore gestore, String dataApp) {
        String exportDetail;

        // prepare strings for export
        exportDetail = context.getString(R.string.pcn_appointment_export_detail);
        exportDetail = exportDetail.concat(dataApp);
        exportDetail = exportDetail.concat(context.getString(R.string.pcn_appointment_export_where));
        exportDetail = exportDetail.concat(gestore.makeIndirizzoFull());

        //first check if we have a gestore.
        if (gestore.makeNomeECognome(true) != null && !gestore.makeNomeECognome(true).isEmpty()) {
            exportDetail = exportDetail.concat(context.getString(R.string.pcn_appointment_export_with));
            exportDetail = exportDetail.concat(gestore.makeNomeECognome(true));
        }
        else if (gestore.getDescrizioneFiliale() != null && !gestore.getDescrizioneFiliale().isEmpty()) {
            exportDetail = exportDetail.concat(context.getString(R.string.pcn_appointment_export_with));
            exportDetail = exportDetail.concat(gestore.getDescrizioneFiliale());
        }

        return exportDetail;
    }

	/**
	 * Only clears the list in the view; loading is done by initAppointments.
	 */
	@Override
	public void loadAppointments() {
		this.appuntamentiView.clearList();
	}

	/**
	 * Needs gestori loaded. With several gestori the view gets the list to choose from. Otherwise
	 * the first one's detail opens directly, so an empty list makes get(0) throw.
	 */
	@Override
	public void attachFragment(@Nullable Fragment fragment) {
		// More than one gestore: let the user choose
		if (this.gestori.getList().size() > 1) {
			appuntamentiView.updateGestori(gestori);
		} else {
			// Only one gestore: open its detail directly
			openGestoreDetail(fragment, this.appuntamentiView.getViewContext(), this.gestori.getList()
					.get(0));
		}
	}

	/**
	 * Forwards all booking data unchanged to the view's confirmation step; nothing is sent to the
	 * server here.
	 */
	@Override
	public void confirmAppointment(Fragment fragment, WrappedElencoGestori.WrappedGestore gestore, long start, long end, String motivo, @Nullable String email, boolean hasSms,
									boolean hasEmail, boolean forceCalendar, String telefono, String mail, @Nullable String timeSlotKey) {

		appuntamentiView.showBookingConfirmation(fragment, gestore, start, end, motivo, email, hasSms, hasEmail, forceCalendar, telefono, mail, timeSlotKey);

	}

    /**
     * Loads the session context. It is stored in contextPojo and shown in the view, and it
     * supplies the contact data for openGestoreDetail and bookAppointment.
     */
    @Override
    public void onRefresh() {

        appuntamentiView.showNoAppointments();

        new BusNetworkListener(this, this.eventBus) {
            @DebugLog
            public void onEventMainThread(final ContextPojo response) {

                // Stored before the destroyed and resumed checks, so the context is kept even when
                // the view update is dropped or deferred.
                contextPojo = response;

                eventBus.unregister(this);

                if (isDestroyed()) { return; }

                if (isResumed()) {
                    appuntamentiView.showProgress();
                    appuntamentiView.showContext(response);

                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            appuntamentiView.showProgress();
                            appuntamentiView.showContext(response);
                        }
                    });
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorGetContext error) {
                eventBus.unregister(this);

                if (isDestroyed()) { return; }

                if (isResumed()) {
                    appuntamentiView.showProgress();
                    // Context errors show the error's own message directly, without the fallbacks
                    // of getErrorMessage.
                    appuntamentiView.showMessage(error.getMessage());

                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            appuntamentiView.showProgress();
                            appuntamentiView.showMessage(error.getMessage());
                        }
                    });
                }

            }
        };

        Repository.getInstance().requestContext(appuntamentiView.getViewContext());

    }

    /**
     * Delegates to the view's filter dialog with the current filter info; the presenter keeps no
     * filter state.
     */
    @Override
    public void applyFilter(Fragment fragment, AppuntamentiEventListFragment.AppuntamentoFilterInfo info) {
        appuntamentiView.showFilterDialog(fragment, info);
    }


    /**
     * One bookable day. It holds the date for display and the list of fixed-length time slots
     * built from the day's opening hours, with the lunch pause left out.
     */
    public static class ActualGiorno {
	    /**
	     * Public, static and mutable: changing it alters the slot length for every day built
	     * afterwards.
	     */
	    public static int intervalMinutes = 30;
	    private final Calendar calendar;
        SimpleDateFormat dateFormat;

	    ArrayList<ActualOrario> orari;

	    /**
	     * Builds the slots from the opening data. A day with a closing minute of zero or less gets
	     * an empty list, which selectTab reports as having no slot.
	     */
	    public ActualGiorno(WrappedElencoGestori.WrappedGestore.WrappedGiornoApertura apertura, long time) {
		    dateFormat = new SimpleDateFormat("dd-MM-yyyy");
		    orari = new ArrayList<>();
		    if (apertura.getMinutoChiusura() > 0) {
			    // The pause splits the day only when both its start and end are positive;
			    // otherwise one range covers opening to closing.
			    if (apertura.getMinutoInizioPausa() > 0 && apertura.getMinutoFinePausa() > 0) {
				    orari.addAll(creaFasce(apertura.getMinutoApertura(), apertura.getMinutoInizioPausa(), intervalMinutes));
				    orari.addAll(creaFasce(apertura.getMinutoFinePausa(), apertura.getMinutoChiusura(), intervalMinutes));
			    } else {
				    orari.addAll(creaFasce(apertura.getMinutoApertura(), apertura.getMinutoChiusura(), intervalMinutes));
			    }
		    }

		    // Keeps the exact instant passed in, including the time of day; only the date part is
		    // formatted.
		    calendar = new GregorianCalendar();
		    calendar.setTimeInMillis(time);
	    }

	    /**
	     * Splits the minute range [apertura, chiusura) into intervalMinutes-long slots, after
	     * aligning both ends to the interval. Example with 30: 515 to 790 becomes 540 to 780,
	     * giving eight slots from 540-570 to 750-780.
	     */
	    private static ArrayList<ActualOrario> creaFasce(int apertura, int chiusura, int intervalMinutes) {
		    ArrayList<ActualOrario> orari = new ArrayList<>();
		    // Opening is rounded up to the next multiple, so a partial first interval is dropped.
		    int resto = apertura % intervalMinutes;
		    if (resto > 0) {
			    apertura += intervalMinutes - resto;
		    }
		    // Closing is rounded down, so a partial last interval is dropped.
		    resto = chiusura % intervalMinutes;
		    if (resto > 0) {
			    chiusura -= resto;
		    }
		    // An empty list results when the aligned opening is zero or less (an opening at
		    // midnight), when nothing is left between the ends, or when the interval is not
		    // positive.
		    if (apertura <= 0 || chiusura <= apertura || intervalMinutes <= 0) {
			    return orari;
		    }
		    int start = apertura;
		    // Each slot starts where the previous one ended, so slots are contiguous and in
		    // ascending order.
		    while (start < chiusura) {
			    int end;
			    if (start + intervalMinutes <= chiusura) {
				    end = start + intervalMinutes;
			    } else {
				    end = chiusura;
			    }
			    orari.add(new ActualOrario(start, end));
			    start = end;
		    }
		    return orari;
	    }

	    public ArrayList<ActualOrario> getOrari() {
		    return orari;
	    }

	    /**
	     * Shows the day as dd-MM-yyyy in the device's default time zone.
	     */
	    @Override
	    public String toString() {
		    return dateFormat.format(calendar.getTime());
	    }

	    /**
	     * One slot of a day, stored as start and end minutes from midnight.
	     */
	    public static class ActualOrario {

		    int inizio;
		    int fine;

		    public ActualOrario(int inizio, int fine) {

			    this.inizio = inizio;
			    this.fine = fine;
		    }

		    /**
		     * Shows the slot as start and end joined by a dash, each formatted from minutes by
		     * DateUtils.formatMinutesAsTime.
		     */
		    @Override
		    public String toString() {

			    return DateUtils.formatMinutesAsTime(inizio) + "-" + DateUtils.formatMinutesAsTime(fine);
		    }
	    }
    }
}
