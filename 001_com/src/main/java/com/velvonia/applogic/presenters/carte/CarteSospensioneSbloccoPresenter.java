/*
 * Runs four card network calls (block list, card info, temporary block, unblock) plus local OTP
 * checks for one view. Each network method shows loading, builds a BusNetworkListener with an
 * error handler and a response handler, then asks the Repository to start the call. Whichever
 * handler fires unregisters itself and passes the result to the view: at once if resumed, later
 * through runWhenResumed if paused, and not at all if destroyed. otpManager is built in
 * restoreState from view.getContext(), so attachView must run before restoreState, and canUnblock
 * and loadCardByCode need restoreState to have run.
 */
package com.velvonia.applogic.presenters.carte;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.carte.CarteSospensioneSbloccoContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.RequestGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.sbloccocarta.ErrorSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.response.ResponseSbloccoCarta;

/**
 * Class CarteSospensioneSbloccoPresenter: presenter for temporary card block and card unblock
 */
public class CarteSospensioneSbloccoPresenter extends BasePresenter implements CarteSospensioneSbloccoContracts.ActionsListener {
    /**
     * Shared singleton taken once in the constructor; every network call in this class goes
     * through it.
     */
    private Repository repository;
    /*package*/ OTPManager otpManager;
    /*package*/ CarteSospensioneSbloccoContracts.View view;

    public CarteSospensioneSbloccoPresenter() {
        super();
        repository = Repository.getInstance();
    }

    @Override
    public void restoreState(@Nullable PresenterBundle bundle) {
        super.restoreState(bundle);
        // view must already be set by attachView, otherwise this dereferences null.
        otpManager = new OTPManager(view.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where the presenter is destroyed before restoreState ever created the
        // manager.
        if(otpManager != null) {
            otpManager.close();
        }
    }

    @Override
    public void attachView(BaseView baseView) {
        view = (CarteSospensioneSbloccoContracts.View) baseView;
    }

    @Override
    public void stopLoading(boolean isLandscape) {
        // Same three-way rule as every result handler here: dropped once destroyed, applied now
        // when resumed, otherwise queued until the next resume.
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
    public boolean canUnblock(Context ctx) {
        // ctx is not used; the answer depends only on whether the OTP manager holds any accounts.
        return otpManager.hasAccounts();
    }


    @Override
    public void loadCardByCode(Context context, String code) {
        String pinOtp;
        // The PIN is shown only when non-blank; a blank or null result shows nothing and reports
        // no error.
        pinOtp = otpManager.generatePinOtp(code);
        if (!StringUtils.isBlank(pinOtp)) {
            view.showMessage(pinOtp);
        }
    }

    @Override
    public void loadCardBlocks(Context context, RequestGetListCardBlock request) {
        view.showLoading();
        // Handlers follow the EventBus onEventMainThread convention: they are picked by the posted
        // event's type (error or response) and run on the main thread.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorGetListCardBlock errorGetListCardBlock) {
                // Unregistering first means this listener handles one reply only; after it,
                // neither handler of this instance receives later events of these types.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showCardBlocksError(errorGetListCardBlock);
                    } else {
                        // The Runnable captures the final error so hiding the loader and showing
                        // the error still happen once the view resumes.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showCardBlocksError(errorGetListCardBlock);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ResponseGetListCardBlock responseGetListCardBlock) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showCardBlocks(responseGetListCardBlock);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showCardBlocks(responseGetListCardBlock);
                            }
                        });
                    }
                }
            }
        };
        // The request starts only after the listener is in place; the reply comes back through the
        // handlers above, not as a return value.
        repository.getCardBlockList(context, request);
    }

    @Override
    public void loadCardInfo(Context context, RequestGetInfoCarta request) {
        view.showLoading();
        // Same one-shot listener pattern as loadCardBlocks, for the card info reply.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorGetInfoCarta errorGetInfoCarta) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showCardInfoError(errorGetInfoCarta);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showCardInfoError(errorGetInfoCarta);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ResponseGetInfoCarta responseGetInfoCarta) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showCardInfo(responseGetInfoCarta);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showCardInfo(responseGetInfoCarta);
                            }
                        });
                    }
                }
            }
        };
        // Starts the info call; the result reaches the view through showCardInfo or
        // showCardInfoError.
        repository.getInfoCarta(context, request);
    }


    @Override
    public void blockTempCard(Context context, RequestBloccoTempCarta request) {
        view.showLoading();
        // Same one-shot pattern for the temporary block reply; the result goes to
        // showBlockTempResult or showBlockTempError.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorBloccoTempCarta errorBloccoTempCarta) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showBlockTempError(errorBloccoTempCarta);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showBlockTempError(errorBloccoTempCarta);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ResponseBloccoTempCarta responseBloccoTempCarta) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showBlockTempResult(responseBloccoTempCarta);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showBlockTempResult(responseBloccoTempCarta);
                            }
                        });
                    }
                }
            }
        };
        // Starts the temporary block call with the caller's request as given.
        repository.blockCardTemporarily(context, request);
    }

    @Override
    public void unblockCard(final Context context, RequestSbloccoCarta request) {
        view.showLoading();
        // Same one-shot pattern for the unblock reply; the result goes to showUnblockResult or
        // showUnblockError.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorSbloccoCarta errorSbloccoCarta) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showUnblockError(errorSbloccoCarta);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showUnblockError(errorSbloccoCarta);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ResponseSbloccoCarta responseSbloccoCarta) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showUnblockResult(responseSbloccoCarta);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showUnblockResult(responseSbloccoCarta);
                            }
                        });
                    }
                }
            }
        };
        // Starts the unblock call; loading stays visible until one of the handlers above runs.
        repository.unlockCard(context, request);
    }
}
