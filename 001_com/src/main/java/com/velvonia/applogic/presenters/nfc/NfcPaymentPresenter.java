/*
 * Presenter for the NFC payment screens. Each load or start method builds a one-shot
 * BusNetworkListener whose handlers unregister it on the first reply, then it sends the matching
 * Repository request; most of those handlers then update the view. attachView must run before any
 * of them, since it sets the view field the handlers use. Context replies also go into
 * SessionDataManager and reach the view only once the presenter is resumed, while the other
 * handlers call the view straight away. The two check-profile calls share one response handler and
 * one error handler. The card-list and card-info calls each come in a form with the session token
 * and one without.
 */
package com.velvonia.applogic.presenters.nfc;

import ams.moveandpaymodule.hce.ProximityState;
import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velvonia.applogic.contracts.nfc.NfcPaymentContracts;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.getcardlist.ErrorGetCardList;
import com.velvonia.model.networking.services.getcardlist.RequestGetCardList;
import com.velvonia.model.networking.services.getcardlist.RequestGetCardListPayload;
import com.velvonia.model.networking.services.getcardlist.ResponseGetCardList;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaInput;
import com.velvonia.model.networking.services.getinfocarta.RequestGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.RequestGetInfoCartaPayload;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.checkprofile.response.ResponseCheckProfileGeneric;
import com.velvonia.model.networking.services.nfc.errors.CheckProfileErrorNetwork;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.views.utils.NfcUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;

/**
 * Presenter per l'attivazione e la gestione dei pagamenti tramite Nfc.
 */
public class NfcPaymentPresenter extends NfcStatoImpostazioniDevicePresenter implements NfcPaymentContracts.ActionsListener {
    private static final String LOG_TAG = NfcPaymentPresenter.class.getSimpleName();

    /**
     * Set only by attachView through a cast, so the attached view must implement
     * NfcPaymentContracts.View or a ClassCastException is thrown. It is package-private and is
     * read by NfcPaymentCardBlockListener.
     */
    NfcPaymentContracts.View view;
    /**
     * Holds the last context reply. It is assigned before the destroyed check, so even a destroyed
     * presenter keeps it.
     */
    private ContextPojo contextPojo = null;

    /**
     * Associa il Fragment al Presenter
     *
     * @param baseView
     */
    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        view = (NfcPaymentContracts.View) baseView;
    }

    @Override
    public NfcOtpHelper createOtpHelper() {
        // The view must be a support Fragment, since it is cast to one, and getActivity returns
        // null while that fragment is detached. The helper gets no callback, so its null checks
        // drop every code and cancel it would report.
        return new NfcOtpHelper(this, ((Fragment) view).getActivity(), null, view);
    }

    @Override
    public void onOtpResult(String auth, boolean touchId) {

    }


    /**
     * Si occupa di recuperare il contesto
     */
    @Override
    public void loadContextInfo() {
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ContextPojo response) {
                contextPojo = response;
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // The session is updated when the reply carries a payload, also while paused.
                    // A null response still reaches showContextInfo.
                    if (response != null && response.getPayload() != null) {
                        SessionDataManager.getInstance().setContextPayload(response.getPayload());
                        SessionDataManager.getInstance().setPendingContextPayload(response.getPayload());
                    }
                    if (isResumed()) {
                        view.showContextInfo(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showContextInfo(response);
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorGetContext error) {
                // A context error leaves the session untouched and shows the empty payment state.
                // It is deferred like the success path when the presenter is paused.
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showPaymentEmpty();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showPaymentEmpty();
                            }
                        });
                    }
                }

            }

        };

        // Sent after the listener above exists. The reply comes back as a ContextPojo or
        // ErrorGetContext event.
        Repository.getInstance().requestContext(view.getContext());
    }

    /**
     * Loads the card block list. The reply reaches showCardBlockList through
     * NfcPaymentCardBlockListener, registered here once its presenter is set.
     */
    @Override
    public void loadCardBlockList(Context context, String cliCard) {
        NfcPaymentCardBlockListener listener = new NfcPaymentCardBlockListener();
        listener.presenter = this;
        // Registered by hand because this listener's constructor passes nulls. It is registered
        // before the request goes out so the reply has a handler.
        eventBus.register(listener);
        // The request object is sent as constructed, together with the current session token.
        Repository.getInstance().getCardBlockListWithToken(context, new RequestGetListCardBlock(), Repository.getInstance().getSessionToken());
    }

    /**
     * Si occupa di effettuare il check profile
     *
     * @param context
     * @param state
     * @param mobileDeviceInfo
     * @param cardList
     */
    @Override
    public void startContactlessPayment(Context context, ProximityState state, MobileDeviceInfo mobileDeviceInfo, ArrayList<Card> cardList) {
        // Unlike loadContextInfo, these handlers call the view at once, without checking destroyed or
        // resumed state.
        new BusNetworkListener(this, eventBus) {
            // Both handlers unregister first, so only the first check-profile event is handled.
            @DebugLog
            public void onEventMainThread(ResponseCheckProfileGeneric response) {
                LogUtils.debug(LOG_TAG, "ResponseCheckProfileGeneric received");
                eventBus.unregister(this);

                handleCheckProfileResponse(response);

            }

            @DebugLog
            public void onEventMainThread(CheckProfileErrorNetwork error) {
                LogUtils.debug(LOG_TAG, "CheckProfileErrorNetwork received");
                eventBus.unregister(this);

                handleCheckProfileError(error);
            }
        };

        // This overload uses the caller's context and checkNfcProfilePrelogin. The other uses
        // view.getContext() and checkNfcProfile.
        Repository.getInstance().checkNfcProfilePrelogin(context, state, mobileDeviceInfo, cardList);
    }

    @Override
    public void onReload() {
        // Only asks the view to show its retry state; no request is sent again here.
        view.showRetry();
    }

    @Override
    public void stopLoading(boolean state) {
        // Passes the flag to the view unchanged.
        view.setLoading(state);
    }

    @Override
    public void onOtpCancelled() {

    }

    @Override
    public void startPayment(ProximityState state, MobileDeviceInfo mobileDeviceInfo, ArrayList<Card> cardList) {
        // Same handlers as startContactlessPayment, except that the error path logs nothing.
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ResponseCheckProfileGeneric response) {
                LogUtils.debug(LOG_TAG, "ResponseCheckProfileGeneric received");
                eventBus.unregister(this);

                handleCheckProfileResponse(response);

            }

            @DebugLog
            public void onEventMainThread(CheckProfileErrorNetwork error) {
                eventBus.unregister(this);

                handleCheckProfileError(error);
            }
        };

        // Uses the attached view's context rather than one supplied by the caller.
        Repository.getInstance().checkNfcProfile(view.getContext(), state, mobileDeviceInfo, cardList);
    }

    /**
     * Gestione risposta check profile
     *
     * @param response
     */
    private void handleCheckProfileResponse(ResponseCheckProfileGeneric response) {
        try {
            // exitCode is compared case-sensitively with "OK". A null exitCode throws inside the
            // try and ends at showPaymentResult like any other failure.
            if (response.getExitCode().equals("OK")) {
                // The check time is saved before the payload is read. It is recorded even if a
                // missing payload part then throws and the catch shows the payment result.
                NfcUtils.saveLastCheckProfileTime(view.getContext());
                String responseCode = response.getPayload().getResponseResult().getResponseCode();
                ArrayList<UserCard> userCardList = response.getPayload().getUserCardAll();
                String codFlowNfc = response.getPayload().getProfileStatus();
                // The view gets the response code, all user cards and the profile status, in that
                // order.
                view.showUserCards(responseCode, userCardList, codFlowNfc);
            } else {
                view.showPaymentResult();
            }
        } catch (Exception e) {
            LogUtils.error(LOG_TAG, "Error: " + e.getMessage(), e);
            // Every failure here, including a null payload, response result or exit code, falls
            // back to the same payment-result screen as a non-OK exit code.
            view.showPaymentResult();
        }
    }

    /**
     * Handler errore check profile
     *
     * @param error
     */
    private void handleCheckProfileError(CheckProfileErrorNetwork error) {
        // The error content is not read, so any check-profile error shows the payment result.
        view.showPaymentResult();
    }

    /**
     * Si occupa di recuperare le carte abilitate all'utenza
     *
     * @param context
     * @param codiceFiscale
     */
    public void executeGetCardList(Context context, String codiceFiscale) {
        LogUtils.debug(LOG_TAG, "executeGetCardListPostlogin");
        // Each handler unregisters inside a try. An exception thrown by the view is logged and not
        // rethrown.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetCardList response) {
                LogUtils.debug(LOG_TAG, "GetCardListPostlogin response");
                try {
                    eventBus.unregister(this);
                    view.showCardList(response);
                } catch (Exception e) {
                    LogUtils.logDebugWithError(LOG_TAG, "GetCardListPostlogin response error", e);
                }
            }

            public void onEventMainThread(ErrorGetCardList error) {
                LogUtils.debug(LOG_TAG, "GetCardListPostlogin error");
                try {
                    eventBus.unregister(this);
                    view.showCardListError(error);
                } catch (Exception e) {
                    LogUtils.logDebugWithError(LOG_TAG, "GetCardListPostlogin error", e);
                }
            }
        };

        // The payload carries only codiceFiscale.
        RequestGetCardListPayload payload = new RequestGetCardListPayload();
        payload.setCodiceFiscale(codiceFiscale);
        RequestGetCardList requestGetCardList = new RequestGetCardList();
        requestGetCardList.setPayload(payload);

        // Sent without a session argument. loadPaymentCards sends the current session.
        Repository.getInstance().getCardList(context, requestGetCardList);
    }

    /**
     * Si occupa di chiamare il servizio di GetCardList
     *
     * @param context
     * @param codiceFiscale
     */
    @Override
    public void loadPaymentCards(Context context, String codiceFiscale) {
        LogUtils.debug(LOG_TAG, "executeGetCardListPostlogin");

        // Same handlers and payload as executeGetCardList; only the session token passed with the
        // request differs.
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseGetCardList response) {
                LogUtils.debug(LOG_TAG, "GetCardListPostlogin response");
                try {
                    eventBus.unregister(this);

                    view.showCardList(response);
                } catch (Exception e) {
                    LogUtils.logDebugWithError(LOG_TAG, "GetCardListPostlogin response error", e);
                }
            }

            public void onEventMainThread(ErrorGetCardList error) {
                LogUtils.debug(LOG_TAG, "GetCardListPostlogin error");
                try {
                    eventBus.unregister(this);

                    view.showCardListError(error);
                } catch (Exception e) {
                    LogUtils.logDebugWithError(LOG_TAG, "GetCardListPostlogin error", e);
                }
            }
        };

        RequestGetCardListPayload payload = new RequestGetCardListPayload();
        payload.setCodiceFiscale(codiceFiscale);
        RequestGetCardList requestGetCardList = new RequestGetCardList();
        requestGetCardList.setPayload(payload);

        Repository.getInstance().getCardList(context, requestGetCardList, Repository.getInstance().getSessionToken());
    }

    /**
     * Si occupa di chiamare il servizio di getinfocarta
     *
     * @param context
     * @param pan     della carta
     */
    @Override
    public void loadCardDetails(Context context, String pan) {
        LogUtils.debug(LOG_TAG, "executeGetInfoCartaPostlogin");

        // Forwards the reply to showCardInfo or the error to showCardInfoError. Exceptions from
        // the view are logged and not rethrown.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetInfoCarta response) {
                LogUtils.debug(LOG_TAG, "onGetInfoCartaResponse");
                try {
                    eventBus.unregister(this);

                    view.showCardInfo(response);
                } catch (Exception e) {
                    LogUtils.logDebugWithError(LOG_TAG, "onGetInfoCartaResponse error", e);
                }

            }

            public void onEventMainThread(ErrorGetInfoCarta error) {
                LogUtils.debug(LOG_TAG, "getInfoCarta error");
                try {
                    eventBus.unregister(this);

                    view.showCardInfoError(error);
                } catch (Exception e) {
                    LogUtils.logDebugWithError(LOG_TAG, "onGetInfoCartaResponse error", e);
                }
            }
        };

        RequestGetInfoCarta requestGetInfoCarta = new RequestGetInfoCarta();
        RequestGetInfoCartaPayload payload = new RequestGetInfoCartaPayload();
        // Only pan comes from the caller. The other three fields get the same fixed values on
        // every call.
        InfoCartaInput infoCartaInput = new InfoCartaInput();
        infoCartaInput.setChiaveAnagrafica("");
        infoCartaInput.setIbanSF("");
        infoCartaInput.setPan(pan);
        infoCartaInput.setFlagSaldo(true);
        payload.setInfoCartaInput(infoCartaInput);

        requestGetInfoCarta.setPayload(payload);
        // Sent without a session argument. loadCardInfo sends the current session.
        Repository.getInstance().getInfoCarta(context, requestGetInfoCarta);
    }

    /**
     * Effettua la getInfoCarta della carta indicata
     *
     * @param context
     * @param pan
     */
    @Override
    public void loadCardInfo(Context context, String pan) {
        LogUtils.debug(LOG_TAG, "executeGetInfoCartaPostlogin");

        // Handlers match loadCardDetails: they take one reply, then call showCardInfo or
        // showCardInfoError.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetInfoCarta response) {
                LogUtils.debug(LOG_TAG, "onGetInfoCartaResponse");
                try {
                    eventBus.unregister(this);

                    view.showCardInfo(response);
                } catch (Exception e) {
                    LogUtils.logDebugWithError(LOG_TAG, "onGetInfoCartaResponse error", e);
                }

            }

            public void onEventMainThread(ErrorGetInfoCarta error) {
                LogUtils.debug(LOG_TAG, "getInfoCarta error");
                try {
                    eventBus.unregister(this);

                    view.showCardInfoError(error);
                } catch (Exception e) {
                    LogUtils.logDebugWithError(LOG_TAG, "onGetInfoCartaResponse error", e);
                }
            }


        };

        RequestGetInfoCarta requestGetInfoCarta = new RequestGetInfoCarta();
        RequestGetInfoCartaPayload payload = new RequestGetInfoCartaPayload();
        InfoCartaInput infoCartaInput = new InfoCartaInput();
        infoCartaInput.setChiaveAnagrafica("");
        infoCartaInput.setIbanSF("");
        infoCartaInput.setPan(pan);
        infoCartaInput.setFlagSaldo(true);
        payload.setInfoCartaInput(infoCartaInput);

        requestGetInfoCarta.setPayload(payload);
        // Same request as loadCardDetails, but it carries Repository's current session.
        Repository.getInstance().getInfoCarta(context, requestGetInfoCarta, Repository.getInstance().getSessionToken());
    }


}
