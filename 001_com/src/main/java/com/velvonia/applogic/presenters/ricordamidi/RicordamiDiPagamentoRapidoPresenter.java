/*
 * Presenter for the quick-payment reminders screen. On attach it casts the view and registers
 * itself on the event bus, so its own onEvent methods hear save and delete-operation responses
 * until onDestroy unregisters it. Each request method shows loading, builds a BusNetworkListener
 * that unregisters once done, then fires the call through Repository. View updates run only while
 * the presenter is alive, at once when resumed or queued with runWhenResumed. payQuickly fans out
 * to a balance request and, for card rapporti, a card-info request, counting down pending replies
 * so loading closes only after the last.
 */
package com.velvonia.applogic.presenters.ricordamidi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.velvonia.applogic.contracts.ricordamidi.RicordamiDiPagamentoRapidoContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.carte.CarteInfoMultipleRetriever;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.eliminaOperazione.ErrorEliminaOperazione;
import com.velvonia.model.networking.services.eliminaOperazione.ResponseEliminaOperazione;
import com.velvonia.model.networking.services.getSaldi.ErrorGetSaldi;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.listaToDo.ErrorListaToDo;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.listaToDo.ResponseListaToDo;
import com.velvonia.model.networking.services.saveOperation.ResponseSaveOperation;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.adapter.ricordamidi.ListToDoForPagamentoRapidoAdapterItem;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class RicordamiDiPagamentoRapidoPresenter extends BasePresenter implements RicordamiDiPagamentoRapidoContracts.ActionsListener {

    /**
     * Null until attachView; the presenter's own handlers and the per-request listeners all call
     * into it.
     */
    private RicordamiDiPagamentoRapidoContracts.View pagamentoView;

    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        this.pagamentoView = (RicordamiDiPagamentoRapidoContracts.View)v;

        // The check means a repeated attachView leaves a single registration in place.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    /**
     * Only hands the reminder to Repository; if a ResponseSaveOperation is then posted, onEvent
     * below shows the payment success.
     */
    @Override public void saveQuickReminder(ListaToDo reminder) {
        Repository.getInstance().saveListaToDo(reminder);
    }

    @Override
    public void savePayment(ContextPojoPayload pojoPayload) {
        // The payload is stored in the session cache under this fixed key, so whatever reads it
        // back must use the exact same string.
        SessionDataManager.getInstance().putCached("com.velvonia.presentation.activity.RicordamiDiDettaglioActivity-EXTRA_CONTEXT_POJO", pojoPayload);
    }

    /**
     * Reached through the register call in attachView, so it runs for any
     * ResponseEliminaOperazione posted while attached, including one that answers
     * deleteQuickPayment, where the listener there also handles it.
     */
    public void onEvent(ResponseEliminaOperazione respose) {

        LogUtils.logInfo(RicordamiDiPresenter.class.getSimpleName(), "saveOperation caught");

        // The response content is not read; any delete success moves the view to its empty-list
        // state.
        notifyDeleteCompleted();
    }

    public void onEvent(ResponseSaveOperation response) {

        LogUtils.logInfo(RicordamiDiPresenter.class.getSimpleName(), "saveOperation caught");

        // The response is not inspected either: every save success leads to showPaymentSuccess.
        notifySaveCompleted();
    }

    /**
     * On success a non-null response shows a confirmation; on ErrorEliminaOperazione loading is
     * hidden and the screen is closed.
     */
    @Override
    public void deleteQuickPayment(FragmentActivity activity, String id) {

        pagamentoView.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseEliminaOperazione response) {

                // desubscribe
                eventBus.unregister(this);

                // Once destroyed the result is dropped and no view call is made.
                if (!isDestroyed()) {
                    // UI update
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (response != null) {
                                pagamentoView.showConfirmation();
                            }
                        }
                    };

                    if (isResumed()) {
                        runnable.run();
                    } else {
                        // While paused the update waits in runWhenResumed and runs on resume.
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
                            pagamentoView.hideLoading();
                            pagamentoView.closeScreen();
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
        // Fired after the listener exists so the reply finds a subscriber; the FragmentActivity
        // serves as the Context the repository call takes.
        Repository.getInstance().eliminaOperazione(activity, id);
    }

    /**
     * Loads the to-do list; on success the whole response goes to showQuickPayments, and on
     * ErrorListaToDo only loading is hidden.
     */
    @Override
    public void loadQuickPayments(Context context) {

        pagamentoView.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseListaToDo response) {
                // desubscribe
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    // UI update
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Both the response and its payload must be non-null before the view
                            // gets the list.
                            if (response != null && response.getPayload() != null) {
                                pagamentoView.showQuickPayments(response);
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

            public void onEventMainThread(final ErrorListaToDo eltd) {

                // desubscribe
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    // UI update
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // A failed list load shows no message; the view only leaves the
                            // loading state.
                            pagamentoView.hideLoading();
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
        // The two handlers above are chosen by parameter type: ResponseListaToDo or
        // ErrorListaToDo.
        Repository.getInstance().getListaToDo(context);
    }

    /**
     * Called from onEvent(ResponseSaveOperation) with the same lifecycle rule as the listeners:
     * skipped when destroyed, run now when resumed, otherwise deferred.
     */
    private void notifySaveCompleted() {
        if (!isDestroyed()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    pagamentoView.showPaymentSuccess();
                }
            };

            if (isResumed()) {
                runnable.run();
            } else {
                runWhenResumed(runnable);
            }
        }
    }

    /**
     * Same pattern as notifySaveCompleted, ending in showEmptyList after a delete response.
     */
    private void notifyDeleteCompleted() {
        if (!isDestroyed()) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    pagamentoView.showEmptyList();
                }
            };

            if (isResumed()) {
                runnable.run();
            } else {
                runWhenResumed(runnable);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the register from attachView before the base teardown; the check skips the call
        // for a presenter that is not registered.
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Turns loading off at once or on the next resume; after destroy nothing happens.
     */
    @Override public void stopLoading(boolean retry) {
        if (!isDestroyed()) {
            if (isResumed()) {
                pagamentoView.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        pagamentoView.setLoading(false);
                    }
                });
            }
        }
    }

    /**
     * showRetry follows the same immediate-or-deferred rule as stopLoading.
     */
    @Override public void onReload() {

        if (!isDestroyed()) {
            if (isResumed()) {
                pagamentoView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        pagamentoView.showRetry();
                    }
                });
            }
        }
    }

    /**
     * Shows loading and builds the PAN-to-rapporto map. It subscribes one listener for both
     * balances and card infos, then fires loadBalances on a list copy of rapportoIds and, if any
     * card was found, requestCardInfos.
     */
    @Override
    public void payQuickly(final Context context, ContextPojoPayload contextPojoPayload, Set<String> rapportoIds) {

        pagamentoView.showLoading();
        // cardMap is read again in the card-info handler to turn each PAN back into its rapporto
        // id.
        Map<String, String> cardMap = buildCardMap(contextPojoPayload, rapportoIds);
        // two pending responses when there are cards: one for the rapporti and one for the cards
        boolean hasCards = cardMap.size() > 0;
        // The counter holds the replies still due. Example: ids {A, B} with A a card gives
        // hasCards true and a count of 2; the first reply takes it to 1 and leaves loading open,
        // the second takes it to 0. With no cards only the balance reply is awaited, so it starts
        // at 1.
        final AtomicInteger pendingCount = new AtomicInteger(hasCards ? 2 : 1);

        // -- EVENT BUS SUBSCRIBING
        new BusNetworkListener(this, eventBus) {
            // Unlike the other listeners these handlers are named onEvent, and every view call is
            // wrapped in a post to the main looper, so the view is touched on the main thread
            // whatever thread delivers the reply.
            public void onEvent(final ResponseGetSaldi response) {

                // The count goes down before the destroyed check, so the listener still
                // unregisters on the last reply even when the result is then dropped.
                final boolean isLast = isLastResponse(pendingCount.decrementAndGet());

                if (!isDestroyed()) {
                    // UI update
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // close loading
                                    if (isLast) {
                                        // Loading closes and the buttons appear only on the last
                                        // reply, while balances are shown for every balance reply.
                                        pagamentoView.hideLoading();
                                        // show buttons
                                        pagamentoView.showButtons();
                                    }
                                    // display payment amounts
                                    pagamentoView.showBalances(response.getPayload());
                                }
                            });
                        }
                    };

                    if (isResumed()) {
                        runnable.run();
                    } else {
                        runWhenResumed(runnable);

                    }
                }
            }

            // A balance error only counts down: no balances are shown, and on the last reply
            // loading closes and the buttons appear.
            public void onEvent(final ErrorGetSaldi error) {

                final boolean isLast = isLastResponse(pendingCount.decrementAndGet());

                if (!isDestroyed()) {
                    // UI update
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {

                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // close loading
                                    if (isLast) {
                                        pagamentoView.hideLoading();
                                        // show buttons
                                        pagamentoView.showButtons();

                                    }
                                }
                            });

                        }
                    };

                    if (isResumed()) {
                        runnable.run();
                    } else {
                        runWhenResumed(runnable);
                    }
                }
            }

            // Inside the anonymous listener this refers to the listener, so reaching zero
            // unregisters it from the bus; the result tells whether the reply just counted was the
            // last.
            private boolean isLastResponse(int count) {
                // desubscribe
                if (count == 0) {
                    eventBus.unregister(this);
                }
                return count == 0;
            }

            // Card infos arrive keyed by PAN; only PANs present in cardMap with a non-null
            // getDisponRes are shown, each under its rapporto id, and the rest are skipped.
            public void onEvent(final Map<String, InfoCartaOutput> infoByPan) {
                // remaining balances
                final boolean isLast = isLastResponse(pendingCount.decrementAndGet());

                if (!isDestroyed()) {
                    // UI update
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    for (String pan: infoByPan.keySet()) {
                                        if (cardMap.get(pan) != null && infoByPan.get(pan).getDisponRes() != null) {
                                            pagamentoView.showPaymentAmount(cardMap.get(pan), infoByPan.get(pan).getDisponRes());
                                        }
                                    }
                                    // The loop runs before this check, so card amounts appear even
                                    // while the balance reply is still pending.
                                    if (isLast) {
                                        // close loading
                                        pagamentoView.hideLoading();
                                        // show buttons
                                        pagamentoView.showButtons();
                                    }
                                }
                            });
                        }
                    };
                    if (isResumed()) {
                        runnable.run();
                    } else {
                        runWhenResumed(runnable);
                    }
                }
            }

            // A card-info error shows nothing for the cards; it closes loading and shows the
            // buttons only when it is the last reply, so a pending balance reply keeps loading
            // open.
            public void onEvent(final CarteInfoMultipleRetriever.RemappedErrorGetInfoCartaError error) {
                final boolean isLast = isLastResponse(pendingCount.decrementAndGet());

                if (!isDestroyed()) {
                    // UI update
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            if (isLast) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        pagamentoView.hideLoading();
                                        // show buttons
                                        pagamentoView.showButtons();
                                    }
                                });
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

        };

        // fire services
        Repository.getInstance().loadBalances(context, new LinkedList<String>(rapportoIds));

        // Each CarteDetail carries only a PAN from the cardMap keys, so each PAN is requested once
        // even if several rapporti share it.
        if (hasCards) {
            List<CarteDetail> cards = new LinkedList<>();

            for (String pan: cardMap.keySet()) {
                CarteDetail card = new CarteDetail();
                card.setPan(pan);
                cards.add(card);
            }

            Repository.getInstance().requestCardInfos(context, cards);
        }
    }

    /**
     * Maps card number to rapporto id for rapporti whose isSetefiCartaSi is true. It returns an
     * empty map when rapportoIds is null or empty or the payload is null, and skips ids that
     * getRapportoById does not resolve. Two rapporti with one card number keep the last seen.
     * Example: ids {A, B}, with A a card numbered P1 and B not a card, give {P1=A}.
     */
    private Map<String, String> buildCardMap(ContextPojoPayload contextPojoPayload, Set<String> rapportoIds) {
        Map<String, String> map = new HashMap<>();
        if (rapportoIds != null && rapportoIds.size() > 0 && contextPojoPayload != null) {
            for (String rapportoId: rapportoIds) {
                Rapporto rapporto = contextPojoPayload.getUser().getCustomerProfile().getRapportoById(rapportoId);
                if (rapporto != null && rapporto.isSetefiCartaSi()) {
                    map.put(rapporto.getNumeroCarta(), rapporto.getId());
                }
            }
        }
        return map;
    }

    @Override
    public void payReminder(FragmentActivity activity, ListToDoForPagamentoRapidoAdapterItem reminder) {

        // Payment is handed to PAGAMENTI_DELEGATE with the reminder's wrapped item; no loading or
        // view update happens here.
        RicordamiDiUtils.PAGAMENTI_DELEGATE.openPayment(activity, reminder.getItem().getWrappedItem(), true);
    }



}
