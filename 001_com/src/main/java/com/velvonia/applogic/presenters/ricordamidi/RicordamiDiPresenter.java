/*
 * Drives the reminder list screen: it loads the to-do list from the repository, deletes entries,
 * and opens either an appointment view or a generic reminder view. While attached, the presenter
 * is registered on the event bus, so repository responses for inserted or deleted appointments,
 * operations and events each make the view reload. Requests are answered through one-shot bus
 * listeners that unregister on their first response and ignore it once the presenter is destroyed.
 * When the screen is paused, they defer any view update until resume. Loading the list also
 * refreshes the cached SCANDOC_COUNT that the scan editor reads.
 */
package com.velvonia.applogic.presenters.ricordamidi;

import android.content.Context;

import com.velvonia.applogic.contracts.ricordamidi.RicordamiDiContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.agendadeleteappointment.ResponseDeleteAppointment;
import com.velvonia.model.networking.services.agendainsertappointment.ResponseInsertAppointment;
import com.velvonia.model.networking.services.deleteEvent.ErrorDeleteEvent;
import com.velvonia.model.networking.services.deleteEvent.ResponseDeleteEvent;
import com.velvonia.model.networking.services.eliminaOperazione.ErrorEliminaOperazione;
import com.velvonia.model.networking.services.eliminaOperazione.ResponseEliminaOperazione;
import com.velvonia.model.networking.services.insertEvent.ResponseInsertEvent;
import com.velvonia.model.networking.services.listaToDo.ErrorListaToDo;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.listaToDo.ResponseListaToDo;
import com.velvonia.model.networking.services.saveOperation.ResponseSaveOperation;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.adapter.ricordamidi.ListaToDoAdapterItem;

public class RicordamiDiPresenter extends BasePresenter implements RicordamiDiContracts.ActionsListener {

    /**
     * Set in attachView; every view call below assumes attachView has already run.
     */
    private RicordamiDiContracts.View ricordamiView;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);

        this.ricordamiView = (RicordamiDiContracts.View) view;
        // Guarded so that attaching again does not register the presenter a second time.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    public void onDestroy() {
        // The guard skips unregistering a presenter that is not registered, for example one that
        // was never attached.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }

        super.onDestroy();
    }

    /**
     * Gestisce il caricamento del Ricordami.
     * Invocata dopo una insert o delete di un appuntamento
     *
     * @param responseInsertAppointment appuntamento inserito correttamente
     */
    public void onEvent(ResponseInsertAppointment responseInsertAppointment) {
        LogUtils.logInfo(RicordamiDiPresenter.class.getSimpleName(), "insertAppointment caught");
        // Only asks the view to reload; the response content itself is not read.
        refreshView();
    }

    /**
     * Gestisce il caricamento del Ricordami.
     * Invocata dopo una insert o delete di un appuntamento
     *
     * @param responseDeleteAppointment appuntamento cancellato correttamente
     */
    public void onEvent(ResponseDeleteAppointment responseDeleteAppointment) {
        LogUtils.logInfo(RicordamiDiPresenter.class.getSimpleName(), "deleteAppointment caught");
        refreshView();
    }

    /**
     * Gestisce il caricamento del Ricordami.
     * Invocata dopo una insert o delete di una pratica
     *
     * @param responseSaveOperation pratica inserita correttamente
     */
    public void onEvent(ResponseSaveOperation responseSaveOperation) {
        LogUtils.logInfo(RicordamiDiPresenter.class.getSimpleName(), "saveOperation caught");
        refreshView();
    }

    /**
     * Gestisce il caricamento del Ricordami.
     * Invocata dopo una insert o delete di una pratica
     *
     * @param responseEliminaOperazione pratica cancellata correttamente
     */
    public void onEvent(ResponseEliminaOperazione responseEliminaOperazione) {
        LogUtils.logInfo(RicordamiDiPresenter.class.getSimpleName(), "responseEliminaOperazione caught");
        refreshView();
    }

    @Override
    public void saveReminderItem(ListaToDo listaToDo) {
        // Forwards straight to the repository; no loading state or response listener is set up
        // here, so nothing on this screen reacts directly to the outcome.
        Repository.getInstance().saveListaToDo(listaToDo);
    }

    /**
     * Gestisce il caricamento del Ricordami.
     * Invocata dopo una insert o delete di una pratica
     *
     * @param responseInsertEvent pratica(ScanDoc) inserita correttamente
     */
    public void onEvent(ResponseInsertEvent responseInsertEvent) {
        LogUtils.logInfo(RicordamiDiPresenter.class.getSimpleName(), "ResponseInsertEvent caught");
        refreshView();
    }

    /**
     * Gestisce il caricamento del Ricordami.
     * Invocata dopo una insert o delete di una pratica
     *
     * @param responseDeleteEvent pratica(ScanDoc) cancellata correttamente
     */
    public void onEvent(ResponseDeleteEvent responseDeleteEvent) {
        LogUtils.logInfo(RicordamiDiPresenter.class.getSimpleName(), "ResponseDeleteEvent caught");
        refreshView();
    }

    /**
     * Cancella la pratica selezionata dall'utente.
     */
    @Override
    public void deleteReminderById(final Context context, final String id) {
        // Loading is shown before the request. The success handler hides it only when resumed with
        // a non-null response; the paused path relies on loadReminders to show and hide it again;
        // the error handler always hides it.
        ricordamiView.showLoading();
        // One-shot listener set up before the request is sent, so it is in place when the response
        // arrives. The presenter's own ResponseEliminaOperazione handler above also handles this
        // response type and asks the view to reload.
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseEliminaOperazione responseEliminaOperazione) {
                // Unregistering first makes this listener react to a single response, success or
                // error.
                eventBus.unregister(this);

                // After destruction the view may be gone, so the response is dropped.
                if (isDestroyed()) {
                    return;
                }

                // When resumed, it removes the deleted row and hides loading. When paused, the deferred
                // action reloads the whole list instead. A null response changes nothing in either
                // branch, so loading stays shown.
                if (isResumed()) {
                    if (responseEliminaOperazione != null ) {
                        ricordamiView.onReminderDeleted(id);
                        ricordamiView.hideLoading();
                    }
                }
                else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            if (responseEliminaOperazione != null ) {
                                loadReminders(context);
                            }
                        }
                    });
                }
            }

            public void onEventMainThread(final ErrorEliminaOperazione errorEliminaOperazione) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                // The same action runs now or on resume: hide the spinner and show the deletion error.
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ricordamiView.hideLoading();
                        ricordamiView.showDeleteError();
                    }
                };
                if (isResumed()) {
                    runnable.run();
                } else {
                    runWhenResumed(runnable);
                }
            }
        };
        // The request carries only the id; the row leaves the view only once the success event
        // arrives.
        Repository.getInstance().eliminaOperazione(context, id);
    }

    /**
     * Cancella la pratica selezionata dall'utente.
     */
    @Override
    public void deleteEvent(final Context context, final RicordamiDiTypes type, final String id) {
        // Same flow as deleteReminderById, but against the event service; it also keeps the cached
        // scan-document count in step when the deleted item is a SCANDOC.
        ricordamiView.showLoading();
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseDeleteEvent responseDeleteEvent) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    if (responseDeleteEvent != null ) {
                        ricordamiView.onReminderDeleted(id);
                        ricordamiView.hideLoading();

                        // Only the resumed path adjusts the cache; the paused path calls
                        // loadReminders, which recounts SCANDOC items and overwrites SCANDOC_COUNT
                        // anyway.
                        if(type == RicordamiDiTypes.SCANDOC){

                            // The entry is absent (null) until some list load or the scan editor
                            // has cached a count.
                            Integer scandocCount = (Integer)SessionDataManager.getInstance().getCached("SCANDOC_COUNT");

                            // Decrements by one only when the cached count is positive, e.g. 3
                            // becomes 2. A count of 0 or an absent entry is written back
                            // unchanged, so the count never goes negative.
                            SessionDataManager.getInstance().putCached("SCANDOC_COUNT",
                                ((scandocCount != null && scandocCount > 0) ? Integer.valueOf(scandocCount - 1) : scandocCount));
                        }
                    }
                }
                else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            if (responseDeleteEvent != null ) {
                                loadReminders(context);
                            }
                        }
                    });
                }
            }

            public void onEventMainThread(final ErrorDeleteEvent errorDeleteEvent) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ricordamiView.hideLoading();
                        ricordamiView.showDeleteError();
                    }
                };
                if (isResumed()) {
                    runnable.run();
                } else {
                    runWhenResumed(runnable);
                }
            }
        };
        Repository.getInstance().deleteEvent(context, id);
    }

    @Override
    public void loadReminders(final Context context) {
        // Loading is hidden on success, on error and on an empty response alike, either now or
        // when the screen resumes.
        ricordamiView.showLoading();
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseListaToDo response) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ricordamiView.hideLoading();
                        // A null response or payload only hides loading: the list and the cached
                        // count stay as they were.
                        if (response != null &&
                                response.getPayload() != null) {

                            // Recounted from the full list on every load, so SCANDOC_COUNT matches
                            // the list just received, whatever local increments and decrements
                            // came before.
                            int scandocCount = ListaToDo.countItemByType(response.getPayload().getListaToDo(), RicordamiDiTypes.SCANDOC);

                            SessionDataManager.getInstance().putCached("SCANDOC_COUNT", scandocCount);

                            ricordamiView.showReminders(response);
                        }
                    }
                };

                if (isResumed()) {
                    runnable.run();
                } else {
                    runWhenResumed(runnable);
                }
            }

            public void onEventMainThread(final ErrorListaToDo errorListaToDo) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // No error message is shown for a failed load; only the spinner is
                        // removed.
                        ricordamiView.hideLoading();
                    }
                };
                if (isResumed()) {
                    runnable.run();
                } else {
                    runWhenResumed(runnable);
                }
            }
        };
        Repository.getInstance().getListaToDo(context);
    }

    @Override
    public void stopLoading(boolean immediate) {
        // The immediate flag is ignored; the view's loading state is cleared now, or deferred
        // until resume.
        if (isDestroyed()) {
            return;
        }
        if (isResumed()) {
            ricordamiView.setLoading(false);
        }
        else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    ricordamiView.setLoading(false);
                }
            });
        }
    }

    @Override
    public void onReload() {
        if (isDestroyed()) {
            return;
        }
        if (isResumed()) {
            // Offers a retry on the view; deferred while paused and skipped after destruction.
            ricordamiView.showRetry();
        }
        else {
            runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    ricordamiView.showRetry();
                }
            });
        }
    }

    @Override
    public void openReminder(final Context context, final ListaToDoAdapterItem reminder) {

        // The type is compared case-insensitively with the appointment type; any other tipologia,
        // including a null one, opens the generic reminder view.
        if (RicordamiDiTypes.APPUNTAMENTO.getType().equalsIgnoreCase(reminder.getListaToDoItem().getTipologia())) {
            ricordamiView.showAppointment(reminder);
        }
        else {
            ricordamiView.showReminder(reminder);
        }
    }

    /**
     * Shared by every onEvent handler: asks the view to reload, immediately when resumed or queued
     * until resume, and never after destruction.
     */
    private void refreshView() {
        if (isDestroyed()) {
            return;
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ricordamiView.requestReload();
            }
        };
        if (isResumed()) {
            runnable.run();
        } else {
            runWhenResumed(runnable);
        }
    }
}
