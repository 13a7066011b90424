/*
 * Loads the data behind a card-information screen (card block list, card list, card details) and
 * passes each result or error to the attached view. Each load method marks card info unavailable
 * on the view, builds an anonymous BusNetworkListener with one onEventMainThread handler per
 * outcome, then starts the matching Repository request. The login state in SessionDataManager
 * picks which repository method runs. Every handler unregisters its listener, does nothing once
 * the presenter is destroyed, and defers view updates through runWhenResumed while not resumed.
 * attachView must run before any other method, because they all use the stored view.
 */
package com.velvonia.applogic.presenters.carteprelogin;

import android.content.Context;

import com.velvonia.applogic.contracts.carteprelogin.CarteInformativaPreloginContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getcardlist.ErrorGetCardList;
import com.velvonia.model.networking.services.getcardlist.RequestGetCardList;
import com.velvonia.model.networking.services.getcardlist.ResponseGetCardList;
import com.velvonia.model.networking.services.getcardlistprelogin.ErrorGetCardListPrelogin;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getinfocartaprelogin.ErrorGetInfoCartaPrelogin;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblockprelogin.ErrorGetListCardBlockPrelogin;
import com.velvonia.model.session.SessionDataManager;

import java.util.List;
import java.util.Map;

public class CarteInformativaPreloginPresenter extends BasePresenter implements CarteInformativaPreloginContracts.ActionsListener {

    /**
     * Shared singleton through which every request in this class is sent; results come back as
     * events on eventBus, not as return values.
     */
    private Repository repository = Repository.getInstance();

    /**
     * Checked in each load method to choose between the participant-aware and the plain repository
     * call.
     */
    private SessionDataManager sessionDataManager = SessionDataManager.getInstance();

    /**
     * Set only by attachView and used unchecked everywhere else, so calling a load method before
     * attachView throws NullPointerException.
     */
    private CarteInformativaPreloginContracts.View view;

    @Override
    public void attachView(BaseView baseView) {
        // Throws ClassCastException if the attached view does not implement this contract's View.
        view = (CarteInformativaPreloginContracts.View) baseView;
    }

    @Override
    public void stopLoading(boolean b) {
        // After destruction nothing is shown; while not resumed the update goes to runWhenResumed
        // instead of touching the view directly.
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
        // Same destroyed/resumed gate as stopLoading, applied to showing the retry option.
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
    public void loadCardBlockInfoList(Context context, RequestGetListCardBlock requestGetListCardBlock, String participantId) {
        // Runs synchronously before the request, so the view is marked unavailable first; each
        // handler below ends with hideCardInfoLoading.
        view.onCardInfoUnavailable();
        // One listener per call, with a handler for the prelogin error, the logged-in error and
        // the success response; the first one to fire unregisters it, so later events of these
        // types do not reach this instance.
        new BusNetworkListener(this, eventBus) {

            // Prelogin error type, shown through the same showCardBlockError as the logged-in
            // error below.
            public void onEventMainThread(ErrorGetListCardBlockPrelogin errorGetListCardBlockPrelogin) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideCardInfoLoading();
                        view.showCardBlockError(errorGetListCardBlockPrelogin);
                    } else {
                        // The error object is captured by the Runnable and shown unchanged once
                        // runWhenResumed runs it.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideCardInfoLoading();
                                view.showCardBlockError(errorGetListCardBlockPrelogin);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(ErrorGetListCardBlock errorGetListCardBlock) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideCardInfoLoading();
                        view.showCardBlockError(errorGetListCardBlock);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideCardInfoLoading();
                                view.showCardBlockError(errorGetListCardBlock);
                            }
                        });
                    }
                }
            }

            // On success the response goes to the view as is; no filtering or mapping happens
            // here.
            public void onEventMainThread(ResponseGetListCardBlock responseGetListCardBlock) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideCardInfoLoading();
                        view.showCardBlockResponse(responseGetListCardBlock);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideCardInfoLoading();
                                view.showCardBlockResponse(responseGetListCardBlock);
                            }
                        });
                    }
                }
            }
        };

        // Persisted login uses the token variant and passes participantId on; otherwise
        // participantId is not used.
        if (sessionDataManager.isLoginPersisted()) {
            repository.getCardBlockListWithToken(context, requestGetListCardBlock, participantId);
        } else {
            repository.getCardBlockList(context, requestGetListCardBlock);
        }
    }

    @Override
    public void loadCardList(Context context, RequestGetCardList requestGetCardList, String participantId) {
        // Same sequence as loadCardBlockInfoList: mark unavailable, build the listener, then send
        // the request.
        view.onCardInfoUnavailable();
        new BusNetworkListener(this, eventBus) {

            // Prelogin and logged-in card-list errors both end in showCardListError after hiding
            // the loading state.
            public void onEventMainThread(ErrorGetCardListPrelogin errorGetCardListPrelogin) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideCardInfoLoading();
                        view.showCardListError(errorGetCardListPrelogin);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideCardInfoLoading();
                                view.showCardListError(errorGetCardListPrelogin);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(ErrorGetCardList errorGetCardList) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideCardInfoLoading();
                        view.showCardListError(errorGetCardList);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideCardInfoLoading();
                                view.showCardListError(errorGetCardList);
                            }
                        });
                    }
                }
            }

            // The success handler is reached only if no error handler has fired and unregistered
            // this listener first.
            public void onEventMainThread(ResponseGetCardList responseGetCardList) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideCardInfoLoading();
                        view.showCardList(responseGetCardList);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideCardInfoLoading();
                                view.showCardList(responseGetCardList);
                            }
                        });
                    }
                }
            }
        };

        // Both branches call getCardList; only the persisted-login overload receives
        // participantId.
        if (sessionDataManager.isLoginPersisted()) {
            repository.getCardList(context, requestGetCardList, participantId);
        } else {
            repository.getCardList(context, requestGetCardList);
        }

    }

    @Override
    public void loadCardDetails(Context context, List<CarteDetail> info, String participantId) {
        // Same pattern again for the details of the cards in info.
        view.onCardInfoUnavailable();
        new BusNetworkListener(this, eventBus) {

            // Prelogin detail error; the view gets it through showCardInfoError, the same as
            // ErrorGetInfoCarta.
            public void onEventMainThread(ErrorGetInfoCartaPrelogin errorGetInfoCartaPrelogin) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideCardInfoLoading();
                        view.showCardInfoError(errorGetInfoCartaPrelogin);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideCardInfoLoading();
                                view.showCardInfoError(errorGetInfoCartaPrelogin);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(ErrorGetInfoCarta errorGetInfoCarta) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideCardInfoLoading();
                        view.showCardInfoError(errorGetInfoCarta);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideCardInfoLoading();
                                view.showCardInfoError(errorGetInfoCarta);
                            }
                        });
                    }
                }
            }

            // Success arrives as a Map keyed by String with one InfoCartaOutput per entry, passed
            // to showCardInfo unchanged.
            public void onEventMainThread(Map<String, InfoCartaOutput> infoCartaOutputMap) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideCardInfoLoading();
                        view.showCardInfo(infoCartaOutputMap);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideCardInfoLoading();
                                view.showCardInfo(infoCartaOutputMap);
                            }
                        });
                    }
                }
            }
        };

        // Persisted login goes through getInfoCarta with participantId; otherwise requestCardInfos
        // gets the same CarteDetail list without it.
        if (sessionDataManager.isLoginPersisted()) {
            repository.getInfoCarta(context, info, participantId);
        } else {
            repository.requestCardInfos(context, info);
        }
    }

}
