/*
 * Runs the prelogin card-block flows: fetching the list of blockable cards and sending a batch of
 * temporary blocks. Each request method first puts the view in its unavailable state, creates a
 * one-shot BusNetworkListener bound to this presenter and its bus, then asks the repository for
 * the data. The repository call carries the token when the session manager reports a persisted
 * login. The listener's handlers unregister on their first event and route the result to the view
 * through the lifecycle gate, so results arriving while paused are replayed on resume and results
 * after destroy are discarded.
 */
package com.velvonia.applogic.presenters.carteprelogin;

import android.content.Context;

import com.velvonia.applogic.contracts.carteprelogin.CarteBloccoPreloginContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.bloccotempcarta.WrappedRequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcartaprelogin.WrappedResponseBloccoTempCartaPrelogin;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblockprelogin.ErrorGetListCardBlockPrelogin;
import com.velvonia.model.session.SessionDataManager;

import java.util.Map;

public class CarteBloccoPreloginPresenter extends BasePresenter implements CarteBloccoPreloginContracts.ActionsListener {

    private Repository repository;
    private SessionDataManager sessionDataManager;

    /* PRESENTER MVP STUFF */

    private CarteBloccoPreloginContracts.View mvpView;

    public CarteBloccoPreloginPresenter() {
        repository = Repository.getInstance();
        sessionDataManager = SessionDataManager.getInstance();
    }

    @Override
    public void attachView(BaseView view) {
        // The cast throws ClassCastException for a view that lacks this screen's View contract;
        // every later view call relies on this field being set.
        mvpView = (CarteBloccoPreloginContracts.View)view;
    }


    /* ACTIONS LISTENER STUFF */

    @Override
    public void stopLoading(final boolean blockInteraction) {
        // Destroyed drops the update, resumed applies it now, otherwise runWhenResumed replays it
        // when the screen resumes.
        if (!isDestroyed()) {
            if (isResumed()) {
                mvpView.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        mvpView.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        // Same gate as stopLoading, ending in showRetry.
        if (!isDestroyed()) {
            if (isResumed()) {
                mvpView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        mvpView.showRetry();
                    }
                });
            }
        }
    }

    //Download card list:
    @Override
    public void loadCardBlockList(final Context context, final RequestGetListCardBlock req, final String token) {
        // The view is switched to its unavailable state before the request goes out; whichever
        // result event arrives, its handler calls showTempCardBlockDone first.
        mvpView.onCardBlockUnavailable();
        // The anonymous listener is an inner class of this presenter, so its handlers reach
        // eventBus, the lifecycle checks and mvpView directly; it is built before the repository
        // call is made.
        new BusNetworkListener(this, eventBus) {
            // Prelogin and plain list errors get separate handlers because they are distinct event
            // types, but the view reacts to both the same way.
            public void onEventMainThread(final ErrorGetListCardBlockPrelogin error) {
                // Unregistering first makes the listener one-shot: after the first list event,
                // later ones no longer reach it.
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        mvpView.showTempCardBlockDone();
                        mvpView.showCardBlockError(error);
                    } else {
                        // The Runnable repeats the resumed branch; it captures error through the
                        // final parameter.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                mvpView.showTempCardBlockDone();
                                mvpView.showCardBlockError(error);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorGetListCardBlock error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        mvpView.showTempCardBlockDone();
                        mvpView.showCardBlockError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                mvpView.showTempCardBlockDone();
                                mvpView.showCardBlockError(error);
                            }
                        });
                    }
                }
            }

            // Success path: the same done call precedes showCardBlockResponse.
            public void onEventMainThread(final ResponseGetListCardBlock response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        mvpView.showTempCardBlockDone();
                        mvpView.showCardBlockResponse(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                mvpView.showTempCardBlockDone();
                                mvpView.showCardBlockResponse(response);
                            }
                        });
                    }
                }
            }
        };

        // Example: with a persisted login the token goes out through getCardBlockListWithToken;
        // without one, getCardBlockList is called and the token is not passed.
        if (sessionDataManager.isLoginPersisted()) {
            repository.getCardBlockListWithToken(context, req, token);
        } else {
            repository.getCardBlockList(context, req);
        }
    }

    //Set temporal card block list:
    @Override
    public void requestTempCardBlock(final Context context, final Map<String, WrappedRequestBloccoTempCarta> req, final String token) {
        // Same ordering as loadCardBlockList: view made unavailable, listener built, then the
        // repository call.
        mvpView.onCardBlockUnavailable();
        new BusNetworkListener(this, eventBus) {
            // With Java generics erased, the bus sees only Map as this handler's parameter type,
            // so the key and value types are not checked at dispatch.
            public void onEventMainThread(final Map<String, WrappedResponseBloccoTempCartaPrelogin> response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        // The done hook runs before the per-card results are shown, in both the
                        // immediate and the deferred branch.
                        mvpView.showTempCardBlockDone();
                        mvpView.showTempCardBlockResponse(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                mvpView.showTempCardBlockDone();
                                mvpView.showTempCardBlockResponse(response);
                            }
                        });
                    }
                }
            }
        };

        // Same choice as loadCardBlockList: a persisted login picks blockTempCardsMultiplePrelogin
        // with the token, otherwise blockTempCardsMultiple is called without it.
        if (sessionDataManager.isLoginPersisted()) {
            repository.blockTempCardsMultiplePrelogin(context, req, token);
        } else {
            repository.blockTempCardsMultiple(context, req);
        }
    }
}
