/*
 * Presenter for the reminders calendar screen; the view is cast on attach and every later call
 * goes through it. Deleting a reminder or an event shows loading, builds a one-shot
 * BusNetworkListener whose success and error handlers unregister themselves, then asks Repository
 * to fire the request. Results reach the view only while the presenter is alive, and are queued
 * with runWhenResumed while it is paused. Saving delegates straight to Repository, and opening a
 * reminder picks the appointment or detail screen from its type.
 */
package com.velvonia.applogic.presenters.ricordamidi;

import android.content.Context;

import com.velvonia.applogic.contracts.ricordamidi.RicordamiDiCalendarModeContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.deleteEvent.ErrorDeleteEvent;
import com.velvonia.model.networking.services.deleteEvent.ResponseDeleteEvent;
import com.velvonia.model.networking.services.eliminaOperazione.ErrorEliminaOperazione;
import com.velvonia.model.networking.services.eliminaOperazione.ResponseEliminaOperazione;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.presentation.adapter.ricordamidi.ListaToDoAdapterItem;

@WithPresenter(presenterClass = RicordamiDiCalendarModePresenter.class)
public class RicordamiDiCalendarModePresenter extends BasePresenter implements RicordamiDiCalendarModeContracts.ActionsListener {

    /**
     * Null until attachView runs, so no action method may be called before a view is attached.
     */
    private RicordamiDiCalendarModeContracts.View calendarView;

    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        // The cast fails unless the view implements the calendar contract.
        this.calendarView = (RicordamiDiCalendarModeContracts.View)v;
    }

    /**
     * Loading is turned off at once when resumed, or on the next resume when paused; once
     * destroyed nothing happens.
     */
    @Override public void stopLoading(boolean retry) {
        if (!isDestroyed()) {
            if (isResumed()) {
                calendarView.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        calendarView.setLoading(false);
                    }
                });
            }
        }
    }

    /**
     * Same lifecycle rule as stopLoading: showRetry runs at once when resumed, waits for resume
     * when paused, and is dropped once destroyed.
     */
    @Override public void onReload() {

        if (!isDestroyed()) {
            if (isResumed()) {
                calendarView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        calendarView.showRetry();
                    }
                });
            }
        }
    }

    @Override public void saveReminder(ListaToDo reminder) {
        // Persistence is left to Repository; the view gets no result from this call.
        Repository.getInstance().saveListaToDo(reminder);
    }

    @Override public void deleteReminderById(final Context context, final String eventId) {
        calendarView.showLoading();
        // The listener is built before the request at the end of this method is fired. Each
        // handler passes itself to eventBus.unregister before doing anything else.
        new BusNetworkListener(this, eventBus) {
            // Handlers are matched by parameter type, so ResponseEliminaOperazione lands here and
            // ErrorEliminaOperazione in the handler below; whichever arrives first unregisters the
            // listener.
            public void onEventMainThread(final ResponseEliminaOperazione operazione) {

                // desubscribe
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    // UI update
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (operazione != null) {
                                calendarView.hideLoading();
                                // eventId is the captured method argument, not a value read from
                                // the response.
                                calendarView.onReminderDeleted(eventId);
                            }
                        }
                    };

                    // When paused the runnable is held by runWhenResumed and runs on resume, so
                    // the view is never updated while paused.
                    if (isResumed()) {
                        runnable.run();
                    } else {
                        runWhenResumed(runnable);
                    }
                }
            }

            public void onEventMainThread(final ErrorEliminaOperazione error) {

                // desubscribe
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    // UI update
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // On failure loading is closed and the error is shown; eventId is not
                            // reported to the view.
                            calendarView.hideLoading();
                            calendarView.showDeleteError();
                        }
                    };

                    if (isResumed()) {
                        runnable.run();
                    } else {
                        runWhenResumed(runnable);
                    }
                }
            }
        };
        Repository.getInstance().eliminaOperazione(context, eventId);
    }

    /**
     * Mirrors deleteReminderById for calendar events: ResponseDeleteEvent reports onEventDeleted
     * with the captured eventId, and ErrorDeleteEvent closes loading and shows the delete error.
     */
    @Override public void deleteEvent(final Context context, final String eventId) {
        calendarView.showLoading();
        new BusNetworkListener(this, eventBus) {
            // Unregistering first means any later delete event posted on the bus is not handled by
            // this listener again.
            public void onEventMainThread(final ResponseDeleteEvent event) {

                // desubscribe
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    // UI update
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // As in deleteReminderById, a null event leaves the view and loading
                            // untouched.
                            if (event != null) {
                                calendarView.hideLoading();
                                calendarView.onEventDeleted(eventId);
                            }
                        }
                    };

                    if (isResumed()) {
                        runnable.run();
                    } else {
                        runWhenResumed(runnable);
                    }
                }
            }

            public void onEventMainThread(final ErrorDeleteEvent error) {

                // desubscribe
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    // UI update
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            calendarView.hideLoading();
                            // The same showDeleteError is used as for reminder deletion, with no
                            // argument telling the two cases apart.
                            calendarView.showDeleteError();
                        }
                    };

                    if (isResumed()) {
                        runnable.run();
                    } else {
                        runWhenResumed(runnable);
                    }
                }
            }
        };
        Repository.getInstance().deleteEvent(context, eventId);
    }


    /**
     * reminder and its list item must not be null, since getTipologia is read to choose the
     * screen.
     */
    @Override
    public void openReminder(Context context, ListaToDoAdapterItem reminder) {
        // Only APPUNTAMENTO reminders, compared ignoring case, go to showAppointment. Every
        // other type, including a null tipologia, opens the detail instead.
        if (RicordamiDiTypes.APPUNTAMENTO.getType().equalsIgnoreCase(reminder.getListaToDoItem().getTipologia())) {
            calendarView.showAppointment(reminder);
        }
        else {
            calendarView.showReminderDetail(reminder);
        }
    }
}
