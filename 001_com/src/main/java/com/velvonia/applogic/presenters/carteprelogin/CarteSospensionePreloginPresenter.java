/*
 * Drives a card-suspension screen: it loads the list of cards eligible for blocking and sends
 * temporary-suspension requests for several cards at once, then passes the outcomes to the
 * attached view. Both request methods mark suspension unavailable, build an anonymous
 * BusNetworkListener whose handlers unregister themselves, and then start a Repository call chosen
 * by whether SessionDataManager reports a persisted login. View updates are skipped once the
 * presenter is destroyed and are queued through runWhenResumed while it is not resumed. attachView
 * must be called before any other method.
 */
package com.velvonia.applogic.presenters.carteprelogin;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.contracts.carteprelogin.CarteSospensionePreloginContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.bloccotempcarta.WrappedRequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcartaprelogin.WrappedResponseBloccoTempCartaPrelogin;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblockprelogin.ErrorGetListCardBlockPrelogin;
import com.velvonia.model.session.SessionDataManager;

import java.util.Map;

public class CarteSospensionePreloginPresenter extends BasePresenter implements CarteSospensionePreloginContracts.ActionsListener {

    /**
     * Singleton that issues the requests; replies are delivered as eventBus events to the
     * listeners built below.
     */
    private Repository repository = Repository.getInstance();

    /**
     * Queried on each request to choose the participant-aware or the plain repository method.
     */
    private SessionDataManager sessionDataManager = SessionDataManager.getInstance();

    /**
     * Assigned only in attachView; every method here uses it without a null check.
     */
    private CarteSospensionePreloginContracts.View view;

    @Override
    public void restoreState(@Nullable PresenterBundle bundle) {
        // Only delegates to BasePresenter; this class adds no state of its own to restore.
        super.restoreState(bundle);
    }

    @Override
    public void attachView(BaseView baseView) {
        // Throws ClassCastException if the view does not implement this contract's View.
        view = (CarteSospensionePreloginContracts.View) baseView;
    }

    @Override
    public void stopLoading(boolean b) {
        // Gate shared by every view update in this class: no-op when destroyed, deferred while not
        // resumed.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showRetry();
                    }
                });
            }
        }
    }

    @Override
    public void loadSuspensionCardBlockList(Context context, RequestGetListCardBlock requestGetListCardBlock, String participantId) {
        // Called before the request starts; each handler later calls hideSuspensionProgress before
        // showing its result.
        view.onSuspensionUnavailable();
        // Handles the prelogin error, the logged-in error or the list response, whichever arrives
        // first, and then unregisters itself.
        new BusNetworkListener(this, eventBus) {

            // Both error types end in showSuspensionError, after the progress is hidden.
            public void onEventMainThread(ErrorGetListCardBlockPrelogin errorGetListCardBlockPrelogin) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideSuspensionProgress();
                        view.showSuspensionError(errorGetListCardBlockPrelogin);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideSuspensionProgress();
                                view.showSuspensionError(errorGetListCardBlockPrelogin);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(ErrorGetListCardBlock errorGetListCardBlock) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideSuspensionProgress();
                        view.showSuspensionError(errorGetListCardBlock);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideSuspensionProgress();
                                view.showSuspensionError(errorGetListCardBlock);
                            }
                        });
                    }
                }
            }

            // The response is forwarded to showSuspensionResponse without changes.
            public void onEventMainThread(ResponseGetListCardBlock responseGetListCardBlock) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideSuspensionProgress();
                        view.showSuspensionResponse(responseGetListCardBlock);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideSuspensionProgress();
                                view.showSuspensionResponse(responseGetListCardBlock);
                            }
                        });
                    }
                }
            }
        };

        // Persisted login uses the token call with participantId; otherwise participantId is not
        // passed.
        if (sessionDataManager.isLoginPersisted()) {
            repository.getCardBlockListWithToken(context, requestGetListCardBlock, participantId);
        } else {
            repository.getCardBlockList(context, requestGetListCardBlock);
        }
    }

    @Override
    public void requestTempCardSuspension(Context context, Map<String, WrappedRequestBloccoTempCarta> requestBloccoTempCartaMap, String participantId) {
        // Marks suspension unavailable before the multi-card request, matching
        // loadSuspensionCardBlockList.
        view.onSuspensionUnavailable();
        // This listener has a single handler, for the map of results.
        new BusNetworkListener(this, eventBus) {

            // Results arrive as a String-keyed map of WrappedResponseBloccoTempCartaPrelogin and
            // go to showTempSuspensionResponse unchanged.
            public void onEventMainThread(Map<String, WrappedResponseBloccoTempCartaPrelogin> temporarySuspensionOutputs) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideSuspensionProgress();
                        view.showTempSuspensionResponse(temporarySuspensionOutputs);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideSuspensionProgress();
                                view.showTempSuspensionResponse(temporarySuspensionOutputs);
                            }
                        });
                    }
                }
            }
        };

        // Persisted login calls blockTempCardsMultiplePrelogin with participantId; otherwise
        // blockTempCardsMultiple gets only the request map.
        if (sessionDataManager.isLoginPersisted()) {
            repository.blockTempCardsMultiplePrelogin(context, requestBloccoTempCartaMap, participantId);
        } else {
            repository.blockTempCardsMultiple(context, requestBloccoTempCartaMap);
        }
    }

}
