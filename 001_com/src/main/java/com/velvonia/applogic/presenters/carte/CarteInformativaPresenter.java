/*
 * Drives the card information screen: each public action starts a repository request or reads a
 * cache, then routes the outcome back to the attached view. Every request method builds a one-shot
 * BusNetworkListener with one error handler and one success handler, then calls the repository.
 * Whichever handler fires unregisters the listener. If the presenter is not destroyed, that
 * handler updates the view at once when resumed, or queues the same update with runWhenResumed
 * otherwise. Card movements are also kept in RestCache, and selecting a card refreshes the session
 * and drops the cached product settings and card list entries.
 */
package com.velvonia.applogic.presenters.carte;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.ProximityState;
import ams.moveandpaymodule.hce.SecurityUtil;
import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.carte.CarteInformativaContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.NfcSdkUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.ErrorDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.RequestDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response.ResponseDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.ErrorDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request.RequestDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response.ResponseDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.getMovimentiCarta.WrappedErrorGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.response.ResponseGetMovimentiCartaWithAggiuntiveAggregate;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getcardlist.ErrorGetCardList;
import com.velvonia.model.networking.services.getcardlist.RequestGetCardList;
import com.velvonia.model.networking.services.getcardlist.ResponseGetCardList;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.impostazioneRapportoDiDefault.ErrorRapportoDefault;
import com.velvonia.model.networking.services.impostazioneRapportoDiDefault.ResponseRapportoDefault;
import com.velvonia.model.networking.services.nfc.checkprofile.response.ResponseCheckProfileGeneric;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.WrappedErrorFunzioniAbilitate;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.request.WrappedRequestFunzioniAbilitate;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.WrappedResponseFunzioniAbilitate;
import com.velvonia.model.networking.services.sbloccocarta.ErrorSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.response.ResponseSbloccoCarta;
import com.velvonia.model.session.RestCache;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the card information contract's actions on top of BasePresenter, from which it takes
 * eventBus, the isDestroyed and isResumed checks, and the runWhenResumed queue that defers view
 * updates until the screen is resumed.
 */
public class CarteInformativaPresenter extends BasePresenter implements CarteInformativaContracts.ActionsListener {

    /**
     * Set only by attachView. Every method that touches the view, restoreState included, assumes
     * attachView has already run.
     */
    CarteInformativaContracts.View view;
    /**
     * Created in restoreState from the view's context and closed in onDestroy. It is null until
     * restoreState runs, so canShowCardInfo and loadCardByCode depend on that order of calls.
     */
    OTPManager otpManager;
    private static final String logTag = CarteInformativaPresenter.class.getSimpleName();

    /**
     * Shared repository singleton. The requests here go through it, and their outcomes come back
     * as events caught by the BusNetworkListener handlers, not as return values.
     */
    private Repository repository = Repository.getInstance();

    @Override
    public void restoreState(@Nullable PresenterBundle state) {
        // Base state is restored first; the OTP manager is then built from the view's context,
        // which needs attachView to have been called before this.
        super.restoreState(state);
        otpManager = new OTPManager(view.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can run without restoreState ever having created the manager.
        if(otpManager != null) otpManager.close();
    }

    @Override
    public void attachView(BaseView v) {
        // Unchecked cast: attaching a view that does not implement CarteInformativaContracts.View
        // throws ClassCastException here.
        view = (CarteInformativaContracts.View) v;
    }

    @Override
    public void stopLoading(final boolean isDataSetEmpty) {
        // Hides the loading state now when resumed, or queues it for the next resume. After
        // destruction nothing happens.
        if (!isDestroyed()) {
            if (isResumed()) view.setLoading(false);
            else runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    view.setLoading(false);
                }
            });
        }
    }

    @Override
    public void onReload() {
        if (!isDestroyed()) {
            // Same lifecycle rule as stopLoading: the retry prompt is shown now when resumed,
            // queued until resume otherwise, and dropped once destroyed.
            if (isResumed()) view.showRetry();
            else runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    view.showRetry();
                }
            });
        }
    }

    @Override
    public boolean canShowCardInfo(final Context context) {
        // Delegates to the OTP manager's account check, so it needs restoreState to have run
        // first.
        return otpManager.hasAccounts();
    }

    @Override
    public void loadCardByCode(final Context context, final String cardCode) {
        // Generates a PIN OTP for the given card code. It is shown as a message only when it is
        // not blank, so a blank result leaves the screen unchanged.
        String otp = otpManager.generatePinOtp(cardCode);
        if(!StringUtils.isBlank(otp)) view.showMessage(otp);
    }

    @Override
    public void loadCardList(final Context context, RequestGetCardList body) {
        // The loading indicator appears before the request starts; the error handler hides it
        // before reporting the failure.
        view.showLoading();
        // The listener is built before the repository call so both handlers are in place when the
        // outcome is posted. Each handler unregisters it first, so only one outcome is ever
        // handled per call.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorGetCardList result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showCardListError(result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showCardListError(result);
                        }
                    });
                }
            }

            // The success handler hands the whole response to the view. Deferral works the same as
            // on the error path.
            public void onEventMainThread(final ResponseGetCardList result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) view.showCardList(result);
                    else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showCardList(result);
                        }
                    });
                }
            }
        };
        // Starts the request; its outcome arrives through one of the two handlers above.
        repository.getCardList(context, body);
    }

    @Override
    public void processCardDetails(final Context context, List<CarteDetail> cards) {
        // No loading indicator for this request. The outcome goes straight to the view's card info
        // methods.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorGetInfoCarta result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showCardInfoError(result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showCardInfoError(result);
                        }
                    });

                }
            }

            // Generic type arguments are erased at runtime, so this handler is matched on Map
            // alone, not on its key and value types.
            public void onEventMainThread(final Map<String, InfoCartaOutput> result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showCardInfoMap(result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showCardInfoMap(result);
                        }
                    });
                }
            }
        };
        // Asks for info on the whole list of cards in one call. Success is delivered as a single
        // map rather than one event per card.
        repository.requestCardInfos(context, cards);
    }

    @Override
    public void loadEnabledFunctions(final Context context, WrappedRequestFunzioniAbilitate body) {
        // Same one-shot pattern with no loading indicator. The request body is passed through
        // unchanged.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrappedErrorFunzioniAbilitate result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showEnabledFunctionsError(result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showEnabledFunctionsError(result);
                        }
                    });

                }
            }

            public void onEventMainThread(final WrappedResponseFunzioniAbilitate result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showEnabledFunctions(result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showEnabledFunctions(result);
                        }
                    });
                }
            }
        };
        repository.getEnabledFunctions(context, body);
    }

    @Override
    public void loadCardBlockList(final Context context, RequestGetListCardBlock body, final int tabPosition) {
        // The loading indicator is shown before the request and hidden on both outcomes before the
        // view is updated.
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorGetListCardBlock result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showCardBlockListError(result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showCardBlockListError(result);
                        }
                    });
                }
            }

            // tabPosition is captured by this success handler and handed back with the list, so
            // the view can place the result on the tab that asked for it. The error path does not
            // carry it.
            public void onEventMainThread(final ResponseGetListCardBlock result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showCardBlockList(result, tabPosition);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showCardBlockList(result, tabPosition);
                        }
                    });
                }
            }
        };
        repository.getCardBlockList(context, body);
    }

    @Override
    public void loadCardInfo(final Context context, final CarteDetail item, Map<String, InfoCartaOutput> cardInfo, final long fromDate, final long toDate, final int cardPos) {
        // This listener handles both fresh network results and cache hits, because a cache hit is
        // re-posted on the same bus further below.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrappedErrorGetMovimentiCarta result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showMovementsError(result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showMovementsError(result);
                        }
                    });
                }
            }

            // On a cache hit, this same handler receives the cached object and writes it back
            // under the same key before showing it.
            public void onEventMainThread(final ResponseGetMovimentiCartaWithAggiuntiveAggregate movements) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        // Only non-null responses are cached. A null response still hides loading
                        // and is passed to the view.
                        if (movements != null) {
                            // Both dates go through truncateToDayMillis before forming the key
                            // with the card's PAN. For example, two calls whose fromDate values
                            // are 09:00 and 18:00 and truncate to the same value map to one cache
                            // entry.
                            long fromDate1 = CalendarUtils.truncateToDayMillis(fromDate);
                            long toDate1 = CalendarUtils.truncateToDayMillis(toDate);
                            RestCache.getInstance()
                                    .withKey("/ib/content/api/app/cardInfo/getMovimentiCarta", item.getPan() + fromDate1 + toDate1)
                                    .put(movements);
                        }

                        view.hideLoading();
                        view.showMovementsWithAggregate(movements, cardPos);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            // Deferred copy of the resumed branch. The cache write also waits for
                            // resume, so a response that arrives while paused is stored only then,
                            // and never if the presenter is destroyed first.
                            if (movements != null) {
                                long fromDate1 = CalendarUtils.truncateToDayMillis(fromDate);
                                long toDate1 = CalendarUtils.truncateToDayMillis(toDate);
                                RestCache.getInstance()
                                        .withKey("/ib/content/api/app/cardInfo/getMovimentiCarta", item.getPan() + fromDate1 + toDate1)
                                        .put(movements);
                            }

                            view.hideLoading();
                            view.showMovementsWithAggregate(movements, cardPos);
                        }
                    });
                }
            }
        };

        // Serve the movements from the cache when present, otherwise request them
        long fromDate1 = CalendarUtils.truncateToDayMillis(fromDate);
        // Dates are truncated the same way as in the handler, so the lookup key matches the key
        // used when storing.
        long toDate1 = CalendarUtils.truncateToDayMillis(toDate);
        // The cast assumes only this response type is stored under this path and key.
        ResponseGetMovimentiCartaWithAggiuntiveAggregate movements = (ResponseGetMovimentiCartaWithAggiuntiveAggregate) RestCache.getInstance().withKey("/ib/content/api/app/cardInfo/getMovimentiCarta", item.getPan() + fromDate1 + toDate1).get();
        // A hit is posted on eventBus, so it flows through the success handler above and updates
        // the view exactly like a network result. A miss calls the repository with the original,
        // untruncated dates.
        if (movements != null) eventBus.post(movements);
        else repository.getCardMovements(context, item, cardInfo, fromDate, toDate);
    }

    @Override
    public void blockTempCard(final Context context, RequestBloccoTempCarta body) {
        // The loading indicator is shown before the temporary block request and hidden on both
        // outcomes before the result or error reaches the view.
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorBloccoTempCarta result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showBlockTempError(result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showBlockTempError(result);
                        }
                    });
                }
            }

            public void onEventMainThread(final ResponseBloccoTempCarta result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showBlockTempResult(result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showBlockTempResult(result);
                        }
                    });
                }
            }
        };
        // Which handler runs depends on whether the repository posts an ErrorBloccoTempCarta or a
        // ResponseBloccoTempCarta.
        repository.blockCardTemporarily(context, body);
    }

    @Override
    public void unblockCard(final Context context, RequestSbloccoCarta body) {
        // Same loading and one-shot pattern as blockTempCard, with the unblock request and its own
        // result and error views.
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorSbloccoCarta result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showUnblockError(result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showUnblockError(result);
                        }
                    });
                }
            }

            public void onEventMainThread(final ResponseSbloccoCarta result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showUnblockResult(result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showUnblockResult(result);
                        }
                    });
                }
            }
        };
        // Starts the unblock request; its outcome arrives through one of the two handlers above.
        repository.unlockCard(context, body);
    }


    @Override
    public void selectCardDetail(final Context context, List<CarteDetail> list, final CarteDetail cardDetail) {
        // Selecting a card first sets its rapporto as the default through the repository, then
        // refreshes the session before the detail is shown.
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorRapportoDefault result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        // A failure to set the default hides loading and shows the generic network
                        // error. The card detail is not shown.
                        view.showNetworkError(result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showNetworkError(result);
                        }
                    });
                }
            }

            public void onEventMainThread(final ResponseRapportoDefault result) {
                // The success work is wrapped in r so the same runnable can run either now or
                // after resume. In both cases it runs only after runWithSession has received the
                // refreshed session context.
                final Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showCardDetail(cardDetail);
                    }
                };

                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        runWithSession(context, r);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            runWithSession(context, r);
                        }
                    });
                }
            }
        };
        // Sends only the selected card's rapporto id; a null cardDetail throws here before any
        // listener event can arrive.
        repository.setDefaultRapporto(context, cardDetail.getIdRapporto());
    }

    /**
     * Refreshes the session context. Only once that context is received does it clear the cached
     * product settings and the RestCache entries matching the card list path, and then run the
     * callback.
     */
    private void runWithSession(final Context context, @NonNull final Runnable onContextReceived) {
        SessionDataManager.getInstance().refreshContext(context, this, new SessionDataManager.OnContextReceivedListener() {
            @Override
            public void onContextRequested() {
            }

            @Override
            public void onContextReceived() {
                // Cached data tied to the previous default rapporto is dropped here, before the
                // callback shows the new card detail.
                SessionDataManager.getInstance().removeCached("IMPOSTAZIONE_PRODOTTI");
                RestCache.getInstance().reset().removeMatching(new String[]{"/ib/content/api/app/transferAttivazione/getCardList"});
                onContextReceived.run();
            }

            @Override
            public void onContextError() {
                // On failure the callback never runs, so showCardDetail is skipped and the view
                // only returns to its content state.
                view.showContent();
            }
        });
    }


    @Override
    public void processCards(final Context context, ArrayList<Card> cards) {
        // Checks the device's NFC/HCE profile. If the proximity environment cannot be initialized,
        // nothing further happens: no listener is created and the view gets no callback.
        LogUtils.logInfo(logTag, "checkProfile called");
        ProximityModuleInterface proximityModuleInterface = ProximityModuleInterface.getInstance();

        boolean initializeEnvironment = NfcSdkUtils.initializeProximityEnvironment(context);
        LogUtils.logInfo(logTag, "initializeEnvironment = " + initializeEnvironment);

        if (initializeEnvironment) {
            // Kept in a local so the switch and the catch below can unregister it when no request
            // is sent and no event will ever arrive.
            final BusNetworkListener listener = new BusNetworkListener(this, eventBus) {
                public void onEventMainThread(final ErrorNetwork result) {
                    eventBus.unregister(this);
                    if (!isDestroyed()) {
                        if (isResumed()) {
                            view.showNetworkError(result);
                        } else runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showNetworkError(result);
                            }
                        });
                    }
                }

                public void onEventMainThread(final ResponseCheckProfileGeneric result) {
                    // The last check time is saved before the lifecycle checks, so it is recorded
                    // even if the presenter is already destroyed.
                    NfcUtils.saveLastCheckProfileTime(context);

                    eventBus.unregister(this);
                    if (!isDestroyed()) {
                        if (isResumed()) {
                            view.showProfileCheck(result);
                        } else runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showProfileCheck(result);
                            }
                        });
                    }
                }
            };
            try {
                // Either of these two calls can throw; the catch below logs the failure and
                // unregisters the listener.
                ProximityState state = proximityModuleInterface.getProximityState(context);
                MobileDeviceInfo deviceInfo = SecurityUtil.getInstance().getDeviceInfo(context);
                switch (state) {

                    // An existing HCE profile is checked together with the cards passed in.
                    case HCE_PROFILE_CREATED:
                        LogUtils.logInfo(logTag, "HCE_PROFILE_CREATED");
                        repository.checkNfcProfile(context, state, deviceInfo, cards);
                        break;
                    // With no proximity state, the profile check is sent with null instead of the
                    // cards.
                    case NONE:
                        LogUtils.logInfo(logTag, "HCE_NONE");
                        repository.checkNfcProfile(context, state, deviceInfo, null);
                        break;
                    // HCE_INITIALIZED has no break, so it falls through to default: like any other
                    // state, it sends no request and only unregisters the listener.
                    case HCE_INITIALIZED:
                        LogUtils.logInfo(logTag, "HCE_INITIALIZED");

                    default:
                        eventBus.unregister(listener);
                        break;
                }

            } catch (Exception e) {
                LogUtils.logInfoWithError(logTag, "error during getProximityState or getDeviceInfo", e);
                // Without this unregister, the listener would stay registered after a failure,
                // because no check request was ever sent.
                eventBus.unregister(listener);
            }
        }
    }

    @Override
    public void loadDebitCardTempDetail(Context context, RequestDettaglioCartaDebitoVariazioneTemporanea body, final String cardNumber) {
        // cardNumber is not part of the request. It is captured and handed back with the response,
        // so the view knows which card the detail belongs to. Errors go to the generic
        // showNetworkError, and no loading indicator is shown.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorDettaglioCartaDebitoVariazioneTemporanea result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showNetworkError(result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showNetworkError(result);
                        }
                    });
                }
            }

            public void onEventMainThread(final ResponseDettaglioCartaDebitoVariazioneTemporanea result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showDebitCardTempDetail(cardNumber, result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showDebitCardTempDetail(cardNumber, result);
                        }
                    });
                }
            }
        };
        repository.getDebitCardTempChangeDetail(context, body);
    }

    @Override
    public void loadCreditCardTempDetail(Context context, RequestDettaglioCartaCreditoVariazioneTemporanea body, final String cardNumber) {
        // Credit card counterpart of loadDebitCardTempDetail. It uses the same capture of
        // cardNumber, the same generic error display and no loading indicator.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ErrorDettaglioCartaCreditoVariazioneTemporanea result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showNetworkError(result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showNetworkError(result);
                        }
                    });
                }
            }

            public void onEventMainThread(final ResponseDettaglioCartaCreditoVariazioneTemporanea result) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showCreditCardTempDetail(cardNumber, result);
                    } else runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showCreditCardTempDetail(cardNumber, result);
                        }
                    });
                }
            }
        };
        repository.getCreditCardTempChangeDetail(context, body);
    }
}
