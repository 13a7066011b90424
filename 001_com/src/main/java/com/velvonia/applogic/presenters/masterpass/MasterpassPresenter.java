/*
 * Drives a wallet payment screen. It loads the user's wallet, either directly or through a pending
 * checkout process, then simulates a checkout with a chosen card and confirms it, asking for an
 * OTP when the simulation reply demands one. It also unlocks profile access by verifying a PIN OTP
 * and then registering the device token. Each remote call follows one pattern: put the view into
 * its waiting state, register a BusNetworkListener whose handlers unregister it on the first
 * reply, and fire the request through Repository. Shared fields carry data between steps:
 * transactionValues, shippingId/billingId and pendingProcess, which tells submitOtp what the next
 * token is for.
 */
package com.velvonia.applogic.presenters.masterpass;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.masterpass.MasterpassContract;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.MasterpassUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.checkotp.PayloadCheckOtp;
import com.velvonia.model.networking.services.checkotp.RequestCheckOtp;
import com.velvonia.model.networking.services.checkotp.ResponseCheckOtp;
import com.velvonia.model.networking.services.devicetokens.ErrorDeviceTokens;
import com.velvonia.model.networking.services.devicetokens.ResponseDeviceTokens;
import com.velvonia.model.networking.services.masterpass.UserWallet;
import com.velvonia.model.networking.services.masterpass.checkoutConfirmation.ErrorCheckoutConfirmation;
import com.velvonia.model.networking.services.masterpass.checkoutConfirmation.request.RequestCheckoutConfirmation;
import com.velvonia.model.networking.services.masterpass.checkoutConfirmation.request.RequestCheckoutConfirmationPayload;
import com.velvonia.model.networking.services.masterpass.checkoutConfirmation.response.ResponseCheckoutConfirmation;
import com.velvonia.model.networking.services.masterpass.checkoutSimulation.ErrorCheckoutSimulation;
import com.velvonia.model.networking.services.masterpass.checkoutSimulation.request.RequestCheckoutSimulation;
import com.velvonia.model.networking.services.masterpass.checkoutSimulation.request.RequestCheckoutSimulationPayload;
import com.velvonia.model.networking.services.masterpass.checkoutSimulation.response.ResponseCheckoutSimulation;
import com.velvonia.model.networking.services.masterpass.deletePendingProcess.request.RequestDeletePendingProcess;
import com.velvonia.model.networking.services.masterpass.deletePendingProcess.request.RequestDeletePendingProcessPayload;
import com.velvonia.model.networking.services.masterpass.getCheckoutInfo.ErrorGetCheckoutInfo;
import com.velvonia.model.networking.services.masterpass.getCheckoutInfo.request.RequestGetCheckoutInfo;
import com.velvonia.model.networking.services.masterpass.getCheckoutInfo.request.RequestGetCheckoutInfoPayload;
import com.velvonia.model.networking.services.masterpass.getCheckoutInfo.response.Request;
import com.velvonia.model.networking.services.masterpass.getCheckoutInfo.response.ResponseGetCheckoutInfo;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoAddressData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoCardData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.ErrorRetrieveWallet;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.response.ResponseRetrieveWallet;
import com.velvonia.model.networking.services.notificator.DeviceTokenProfile;
import com.velvonia.model.networking.services.notificator.RequestAddDeviceTokenProfile;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class MasterpassPresenter extends BasePresenter implements MasterpassContract.ActionsListener {

    /**
     * Created in restoreState and closed in onDestroy. Both isOtpEnabled and fillOtp dereference
     * it directly, so they need restoreState to have run first; verifyGeneratedOtp checks for null
     * instead.
     */
    private OTPManager otpManager;

    /**
     * Assigned in attachView by a cast. Every method reads view.getHostContext(), so attachView
     * must come before any other call, restoreState included.
     */
    private MasterpassContract.View view;

    /**
     * Cards of the last wallet accepted by handleWallet. The deferred runnable there reads this
     * field when it runs, not when it was queued.
     */
    private ArrayList<DtoCardData> cardList;
    /**
     * Both ids are set only when handleWallet resolves an address of that type. If no address is
     * found they keep their earlier value. checkoutSimulation sends whatever is stored at the time
     * it is called.
     */
    private String shippingId;
    private String billingId;

    /**
     * Created lazily by getCheckoutInfo, checkoutSimulation or handleWallet, whichever runs first.
     * It gathers merchant data, the oauth token, the chosen card and the pending process id, and a
     * successful confirmation hands it to the view.
     */
    private TransactionValuesKeeper transactionValues;

    /**
     * Set to CHECKOUT with the operation id when a simulation needs an OTP, or to PROFILE_ACCESS
     * by startProfileAccess. It is cleared by any confirmation response, by a BLOCKED_OTP error
     * and by either check-OTP outcome. While it is null, submitOtp only logs.
     */
    private PendingProcess pendingProcess = null;

    @Override
    public void restoreState(@Nullable PresenterBundle presenterBundle) {
        super.restoreState(presenterBundle);
        // A new OTPManager is built on every restore and needs the attached view's context.
        otpManager = new OTPManager(view.getHostContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Assumes restoreState created otpManager; otherwise this dereference fails.
        otpManager.close();
    }

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        // The cast throws ClassCastException if the attached view does not implement
        // MasterpassContract.View.
        view = (MasterpassContract.View) baseView;
    }

    /**
     * Loads the wallet with no checkout request, so handleWallet gets null merchant data and
     * OTP-not-required. The listener is registered before the Repository call so that the reply
     * has a handler once it is posted.
     */
    public void retrieveWallet() {
        LogUtils.logInfo("MasterpassPresenter", "retrieveWallet called");
        view.showAddressEditor();
        subscribeRetrieveWallet();
        Repository.getInstance().retrieveWallet(view.getHostContext());
    }

    private void subscribeRetrieveWallet() {
        new BusNetworkListener(this, eventBus) {
            // A reply without a payload is reported like a failure, with the fixed text "No cards"
            // as its message.
            public void onEventMainThread(ResponseRetrieveWallet event) {
                eventBus.unregister(this);
                if (event != null && event.getPayload() != null) {
                    view.showCardEditor();
                    handleWallet(event.getPayload().getWallet(), null, false);
                } else {
                    ErrorRetrieveWallet error = new ErrorRetrieveWallet();
                    error.setMessage("No cards");
                    showWalletError(error);
                }
            }

            // Errors reaching a destroyed presenter are dropped. When the presenter is not
            // resumed, they are queued with runWhenResumed so the view is only touched while
            // visible.
            public void onEventMainThread(final ErrorRetrieveWallet event) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        showWalletError(event);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                showWalletError(event);
                            }
                        });
                    }
                }
            }

            // Uses the server message when it is non-empty and falls back to the generic error
            // string otherwise. The view is switched back to the card editor before the message is
            // shown.
            private void showWalletError(ErrorRetrieveWallet event) {
                String message;
                if (!TextUtils.isEmpty(event.getMessage()))
                    message = event.getMessage();
                else
                    message = view.getHostContext().getString(R.string.generic_error_message);

                view.showCardEditor();
                view.showFieldError(null, message);
            }
        };
    }

    /**
     * Starts a checkout begun elsewhere. The pending process id is stored first so a later
     * checkoutSimulation can send it back to the server.
     */
    public void getCheckoutInfo(String idPendingProcess) {
        LogUtils.logInfo("MasterpassPresenter", "getCheckoutInfo called for idPendingProcess = " + idPendingProcess);
        view.showAddressEditor();

        if (transactionValues == null) {
            transactionValues = new TransactionValuesKeeper();
        }
        transactionValues.idPendingProcess = idPendingProcess;

        subscribeCheckoutInfo();

        RequestGetCheckoutInfoPayload payload = new RequestGetCheckoutInfoPayload();
        payload.setIdPendingProcess(idPendingProcess);
        RequestGetCheckoutInfo requestCheckoutInfo = new RequestGetCheckoutInfo();
        requestCheckoutInfo.setPayload(payload);

        Repository.getInstance().getCheckoutInfo(view.getHostContext(), requestCheckoutInfo);
    }

    private void subscribeCheckoutInfo() {
        new BusNetworkListener(this, eventBus) {
            // Only a reply whose payload and initialize-checkout part are both present reaches
            // handleWallet, along with the merchant request and the server's OTP-required flag.
            // Anything else becomes an empty error, which shows the generic message.
            public void onEventMainThread(ResponseGetCheckoutInfo event) {
                eventBus.unregister(this);
                if (event != null && event.getPayload() != null && event.getPayload().getInitializeCheckoutResponse() != null) {
                    handleWallet(event.getPayload().getInitializeCheckoutResponse().getWallet(), event.getPayload().getInitializeCheckoutResponse().getRequest(),
                            event.getPayload().getInitializeCheckoutResponse().isOTPrequired());
                } else {
                    showInfoError(new ErrorGetCheckoutInfo());
                }
            }

            public void onEventMainThread(final ErrorGetCheckoutInfo event) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        showInfoError(event);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                showInfoError(event);
                            }
                        });
                    }
                }
            }

            // Same fallback as the wallet error: the server message if present, otherwise the
            // generic error string.
            private void showInfoError(ErrorGetCheckoutInfo event) {
                String message;
                if (!TextUtils.isEmpty(event.getMessage()))
                    message = event.getMessage();
                else
                    message = view.getHostContext().getString(R.string.generic_error_message);

                view.showCardEditor();
                view.showFieldError(null, message);
            }
        };
    }

    /**
     * True only when a second-level token is stored and non-empty. Both null and "" count as no
     * saved device.
     */
    public boolean hasSavedDevice(Context context) {
        String storedTokenSecondLevel = Repository.getInstance().getStoredToken2(context);

        return (storedTokenSecondLevel != null && !storedTokenSecondLevel.isEmpty());
    }

    /**
     * Asks the server for this device's settings, keyed by the Android device id, to decide how
     * the user should authenticate. The view is put into its waiting state here and restored by
     * each handler.
     */
    public void checkDeviceSettings() {
        view.showAddressEditor();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice event) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showCardEditor();
                        handleDeviceSettings(event);
                    } else
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showCardEditor();
                                handleDeviceSettings(event);
                            }
                        });
                }

            }

            // Decision table. Touch enabled with the device enabled calls showWalletEmpty. Touch
            // enabled without it calls hideWalletEmpty. Touch disabled first deletes the local
            // touch accounts and clears the stored fingerprint, then calls hideWalletEmpty. The
            // payload and its nested part are read without null checks.
            private void handleDeviceSettings(ResponseStatoImpostazioniDevice event) {
                if (event.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (event.getPayload().getPayloadSec().isDispositiveEnabled())
                        view.showWalletEmpty();
                    else
                        view.hideWalletEmpty();
                } else {
                    otpManager.deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(view.getHostContext(), null);
                    view.hideWalletEmpty();
                }
            }

            // A failed settings lookup takes the same view path as the non-fingerprint case,
            // hideWalletEmpty, without touching stored accounts.
            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showCardEditor();
                        view.hideWalletEmpty();
                    } else
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showCardEditor();
                                view.hideWalletEmpty();
                            }
                        });
                }
            }
        };

        Repository.getInstance().loadImpostazioniDevice(
                view.getHostContext(), AndroidUtils.getDeviceId(view.getHostContext()));
    }

    public void fillOtp(Context context, String rubricaUserName) {
        // Generates a PIN OTP for the given address-book user name and shows it only when the
        // result is not blank.
        final String key = otpManager.generatePinOtp(rubricaUserName);

        if (!StringUtils.isBlank(key))
            view.showWalletName(key);
    }

    /**
     * Confirms the operation idOp. otpToken may be null: checkoutSimulation confirms with null
     * when no OTP is needed and the stored flag is set.
     */
    public void checkoutConfirmation(String idOp, String otpToken) {
        LogUtils.logInfo("MasterpassPresenter", "calling checkoutConfirmation");
        view.showAddressEditor();
        subscribeCheckoutConfirmation();

        RequestCheckoutConfirmation request = new RequestCheckoutConfirmation();
        RequestCheckoutConfirmationPayload requestPayload = new RequestCheckoutConfirmationPayload();

        requestPayload.setIdOp(idOp);
        requestPayload.setOTP(otpToken);

        request.setPayload(requestPayload);
        Repository.getInstance().checkoutConfirmation(view.getHostContext(), request);
    }

    private void subscribeCheckoutConfirmation() {
        new BusNetworkListener(this, eventBus) {
            // Every response ends the pending process, whatever the outcome. Success requires the
            // payload, its outcome object and a true outcome flag. In that case the view gets the
            // payload together with the accumulated transactionValues; otherwise the form is
            // cleared.
            public void onEventMainThread(ResponseCheckoutConfirmation event) {
                eventBus.unregister(this);
                LogUtils.logInfo("MasterpassPresenter", "checkoutConfirmation: response received");
                pendingProcess = null;
                view.hideCheckoutStatus();
                view.showCardEditor();

                if (event != null && event.getPayload() != null
                        && event.getPayload().getEsitoWS() != null
                        && event.getPayload().getEsitoWS().isEsito()) {
                    LogUtils.logInfo("MasterpassPresenter", "checkoutConfirmation: success");
                    view.showCheckoutResult(event.getPayload(), transactionValues);
                } else {
                    LogUtils.logInfo("MasterpassPresenter", "checkoutConfirmation: failure");
                    view.clearCheckoutForm();
                }
            }

            public void onEventMainThread(final ErrorCheckoutConfirmation event) {
                eventBus.unregister(this);
                LogUtils.logInfo("MasterpassPresenter", "checkoutConfirmation: error received");
                if (!isDestroyed()) {
                    if (isResumed()) {
                        showConfirmationError(event);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                showConfirmationError(event);
                            }
                        });
                    }
                }
            }

            // Three cases by message. The two login error codes go to showCheckoutError and keep
            // pendingProcess, so another OTP can still be submitted. BLOCKED_OTP drops the pending
            // process, so a later submitOtp only logs. Any other message becomes a field error
            // with the generic fallback. A null event only restores the card editor.
            private void showConfirmationError(ErrorCheckoutConfirmation event) {
                view.showCardEditor();

                if (event != null) {
                    String message = event.getMessage();
                    if (!TextUtils.isEmpty(message) && ("LOGIN_ERROR_1".equals(message) || "LOGIN_ERROR_SW_1".equals(message)))
                        view.showCheckoutError(event);
                    else if (!TextUtils.isEmpty(message) && "BLOCKED_OTP".equals(message)) {
                        pendingProcess = null;
                        view.showCheckoutFailureDetails(event);
                    } else {
                        String errorMessage;
                        if (!TextUtils.isEmpty(event.getMessage()))
                            errorMessage = event.getMessage();
                        else
                            errorMessage = view.getHostContext().getString(R.string.generic_error_message);

                        view.showFieldError(null, errorMessage);
                    }
                }
            }
        };
    }

    /**
     * card must be non-null, since its id is read. The request combines the addresses resolved in
     * handleWallet with the oauth token and pending process id held in transactionValues. The
     * authentication mechanism is always sent as null.
     */
    public void checkoutSimulation(DtoCardData card) {
        LogUtils.logInfo("MasterpassPresenter", "calling checkoutSimulation");
        view.showAddressEditor();
        
        if (transactionValues == null) {
            transactionValues = new TransactionValuesKeeper();
        }
        // Stored so the confirmation result shown later can refer to the chosen card.
        transactionValues.card = card;

        subscribeCheckoutSimulation();

        RequestCheckoutSimulation request = new RequestCheckoutSimulation();
        RequestCheckoutSimulationPayload requestPayload = new RequestCheckoutSimulationPayload();
        requestPayload.setAuthenticationMechanism(null);
        requestPayload.setBillingId(billingId);
        requestPayload.setShippingId(shippingId);
        requestPayload.setCardId(card.getId());
        requestPayload.setIsMainCard(card.isIsMainCard());
        requestPayload.setOauthToken(transactionValues.getOauthToken());
        requestPayload.setIdPendingProcess(transactionValues.getIdPendingProcess());

        request.setPayload(requestPayload);
        Repository.getInstance().checkoutSimulation(view.getHostContext(), request);
    }

    private void subscribeCheckoutSimulation() {
        new BusNetworkListener(this, eventBus) {
            // Three outcomes. If the tech payload asks for an OTP, authentication starts and the
            // operation id is kept as a CHECKOUT pending process for submitOtp. With no OTP and
            // the stored flag unset, the view receives the id through showCardError. With the flag
            // set, the checkout is confirmed at once with a null token.
            public void onEventMainThread(ResponseCheckoutSimulation event) {
                eventBus.unregister(this);
                LogUtils.logInfo("MasterpassPresenter", "checkoutSimulation: response received");

                if (event != null && event.getPayload() != null) {
                    view.showCardEditor();
                    if (event.getTechPayload() != null && event.getTechPayload().isOTP()) {
                        LogUtils.logInfo("MasterpassPresenter", "checkoutSimulation: OTP required");
                        authenticateUser();
                        pendingProcess = new PendingProcess(PROCESS_TYPE.CHECKOUT, event.getPayload().getIdOp());
                    } else {
                        LogUtils.logInfo("MasterpassPresenter", "checkoutSimulation: OTP not required");
                        if (!Repository.getInstance().isStoredFlagSet(view.getHostContext()))
                            view.showCardError(event.getPayload().getIdOp());
                        else
                            checkoutConfirmation(event.getPayload().getIdOp(), null);
                    }
                } else {
                    // A reply without a payload is treated as a failure and shows the generic
                    // message.
                    view.showCardEditor();
                    view.showFieldError(null, view.getHostContext().getString(R.string.generic_error_message));
                }
            }

            public void onEventMainThread(final ErrorCheckoutSimulation event) {
                eventBus.unregister(this);
                LogUtils.logInfo("MasterpassPresenter", "checkoutSimulation: error received");
                if (!isDestroyed()) {
                    if (isResumed()) {
                        showSimulationError(event);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                showSimulationError(event);
                            }
                        });
                    }
                }
            }

            // Same message fallback as the other error handlers: server text if non-empty,
            // otherwise the generic string.
            private void showSimulationError(ErrorCheckoutSimulation event) {
                String message;
                if (!TextUtils.isEmpty(event.getMessage()))
                    message = event.getMessage();
                else
                    message = view.getHostContext().getString(R.string.generic_error_message);

                view.showCardEditor();
                view.showFieldError(null, message);
            }
        };
    }

    /**
     * Prefers the address already flagged as main for its type. Only when there is none does it
     * search the full list by type, for example "SHIPPING". The result may still be null.
     */
    private DtoAddressData resolveAddress(DtoAddressData mainAddress, ArrayList<DtoAddressData> testList, String type) {
        return (mainAddress == null) ? MasterpassUtils.findAddressByType(testList, type) : mainAddress;
    }

    /**
     * wallet must be non-null. A null status, NONE or UNAVAILABLE skips all profile work and calls
     * showCheckoutSuccess, leaving cardList, the address ids and transactionValues as they were.
     * checkoutRequest is null on the retrieveWallet path.
     */
    private void handleWallet(final UserWallet wallet, Request checkoutRequest, final boolean isCheckoutOTPMandatory) {
        if ((wallet.getStatus() != null) && (wallet.getStatus() != UserWallet.MASTERPASS_STATUS.NONE && wallet.getStatus() != UserWallet.MASTERPASS_STATUS.UNAVAILABLE)) {
            // get card list
            cardList = wallet.getDtoCardDataList();

            // get addresses list
            DtoAddressData mainShipping = null;
            DtoAddressData mainBilling = null;

            // If the main-address map is null, both mains stay null and resolveAddress falls back
            // to searching the list.
            HashMap<String, DtoAddressData> mapAddress = MasterpassUtils.mapMainAddressesByType(wallet.getDtoAddressDataList());
            if (mapAddress != null) {
                mainShipping = mapAddress.get("SHIPPING");
                mainBilling = mapAddress.get("BILLING");
            }

            final DtoAddressData shipping = resolveAddress(mainShipping, wallet.getDtoAddressDataList(), "SHIPPING");
            if (shipping != null)
                shippingId = shipping.getId();
            final DtoAddressData billing = resolveAddress(mainBilling, wallet.getDtoAddressDataList(), "BILLING");
            if (billing != null)
                billingId = billing.getId();

            // Defaults used when there is no checkout request: shipping not suppressed, date 0 and
            // no merchant name, logo or amount.
            boolean isMerchantSuppressShipping = false;
            long transactionDate = 0;
            String merchantName = null;
            String merchantLogoUrl = null;
            String amount = null;

            if (checkoutRequest != null) {
                isMerchantSuppressShipping = checkoutRequest.isMerchantSuppressShipping();
                merchantName = checkoutRequest.getMerchantName();
                merchantLogoUrl = checkoutRequest.getMerchantLogoUrl();
                amount = checkoutRequest.getAmount();
                transactionDate = checkoutRequest.getTransactionDate();
            }

            if (transactionValues == null) {
                transactionValues = new TransactionValuesKeeper();
            }

            // The merchant fields are overwritten on every call, so a wallet loaded without a
            // request resets them to null/0. The card and pending process id are left untouched.
            transactionValues.setTransactionDate(transactionDate);
            transactionValues.setAmount(amount);
            transactionValues.setMerchantLogoUrl(merchantLogoUrl);
            // With no checkout request the token becomes null, and checkoutSimulation then sends a
            // null oauth token.
            transactionValues.setOauthToken(checkoutRequest != null ? checkoutRequest.getOauthToken() : null);
            transactionValues.setMerchantName(merchantName);

            // update view showing profile
            if (!isDestroyed()) {
                if (isResumed()) {
                    view.showCardEditor();
                    view.showWalletProfile(cardList, isMerchantSuppressShipping, shipping, billing, merchantName, merchantLogoUrl, amount, transactionDate, wallet.getStatus(), isCheckoutOTPMandatory);
                } else {
                    // These locals are assigned in two branches, so final copies are made for the
                    // anonymous Runnable to capture. shipping, billing, wallet and the OTP flag
                    // are already final.
                    final boolean suppressShipping = isMerchantSuppressShipping;
                    final String name = merchantName;
                    final String logoUrl = merchantLogoUrl;
                    final String amountValue = amount;
                    final long date = transactionDate;
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showCardEditor();
                            view.showWalletProfile(cardList, suppressShipping, shipping, billing, name, logoUrl, amountValue, date, wallet.getStatus(), isCheckoutOTPMandatory);
                        }
                    });
                }
            }
        } else {
            // Reached for a null, NONE or UNAVAILABLE wallet status.
            view.showCheckoutSuccess();
        }
    }

    /**
     * With fingerprint support and a saved second-level token, device settings are checked on the
     * server first. Otherwise the view asks for the PIN through hideWalletEmpty.
     */
    private void authenticateUser() {
        // The short-circuit means the stored token is read only on devices where fingerprint is
        // available.
        if (AndroidUtils.isFingerprintAvailable(view.getHostContext()) && hasSavedDevice(view.getHostContext())) {
            checkDeviceSettings();
        } else {
            view.hideWalletEmpty();
        }
    }

    /**
     * Builds the OTP locally from the PIN accounts and submits it. If otpManager is missing or
     * returns an empty key, nothing is sent and only an error is logged.
     */
    public void verifyGeneratedOtp(String rubricaUserName) {
        String key = null;
        if (otpManager != null)
            key = otpManager.generatePinOtp(rubricaUserName);

        if (!TextUtils.isEmpty(key))
            submitOtp(key);
        else
            LogUtils.logError("MasterpassPresenter", "No generated OTP found!");
    }

    /**
     * Dispatches the token according to pendingProcess. CHECKOUT confirms the stored operation id.
     * PROFILE_ACCESS builds a check-OTP request. NONE falls to the default branch and does
     * nothing.
     */
    public void submitOtp(String token) {
        if (pendingProcess != null) {
            switch (pendingProcess.processType) {
                case CHECKOUT:
                    checkoutConfirmation(pendingProcess.processId, token);
                    break;
                case PROFILE_ACCESS:
                    // The username is stored from the session key before the check runs, so it is
                    // set whether or not the OTP check succeeds.
                    Repository.getInstance().setUsername(SessionDataManager.getInstance().getSessionKey(), view.getHostContext());

                    RequestCheckOtp checkOtpRequest = new RequestCheckOtp();

                    PayloadCheckOtp checkOtpPayload = new PayloadCheckOtp();
                    checkOtpPayload.setOtp(token);

                    // The value put in bt is read back from this request by handleCheckOtpSuccess
                    // and cached as the session address.
                    checkOtpPayload.setBt(Repository.getInstance().readFourteenthStoredValue(view.getHostContext()));

                    // A missing session token is sent as an empty string rather than null.
                    checkOtpPayload.setAbi(ApplicationInstance.getInstance().getSessionToken() == null ? "" : ApplicationInstance.getInstance().getSessionToken());

                    checkOtpPayload.setClientId("YOUR_CLIENT_ID");
                    checkOtpPayload.setClientSecret("YOUR_CLIENT_SECRET");
                    // The auth type is always "PIN", on both the fingerprint and the PIN path.
                    checkOtpPayload.setAuthType("PIN");

                    checkOtpRequest.setPayload(checkOtpPayload);

                    checkOtp(checkOtpRequest);
                    break;
                default:
                    break;
            }
        } else
            LogUtils.logError("MasterpassPresenter", "No pending process found!");
    }

    /**
     * Three outcomes. A user not from pre-login gets the wallet disabled. A pre-login user with
     * OTP accounts gets a PROFILE_ACCESS pending process and authentication. A pre-login user
     * without accounts only has loading hidden.
     */
    public void startProfileAccess() {
        if (Repository.getInstance().isUserFromPreLogin2()) {
            // The pending process must be set before authenticateUser, since the token it leads to
            // is routed through submitOtp.
            if (isOtpEnabled()) {
                pendingProcess = new PendingProcess(PROCESS_TYPE.PROFILE_ACCESS, null);
                authenticateUser();
            } else
                view.hideLoading();
        } else {
            view.setWalletEnabled(false);
        }
    }

    /**
     * The request object is handed to the listener as well, so the success path can read back the
     * bt value it carried.
     */
    public void checkOtp(RequestCheckOtp checkOtp) {
        view.showAddressEditor();
        subscribeCheckOtp(checkOtp);

        Repository.getInstance().checkOtp(checkOtp, view.getHostContext());
    }

    private void subscribeCheckOtp(final RequestCheckOtp checkOtp) {
        new BusNetworkListener(this, eventBus) {
            // The success is handled only while the presenter is alive, and deferred until it is
            // resumed.
            public void onEventMainThread(final ResponseCheckOtp event) {
                eventBus.unregister(this);

                LogUtils.logInfo("MasterpassPresenter", "checkOTP: response received");

                if (!isDestroyed()) {
                    if (isResumed()) {
                        handleCheckOtpSuccess(checkOtp.getPayload().getBt(), event);
                    } else
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handleCheckOtpSuccess(checkOtp.getPayload().getBt(), event);
                            }
                        });
                }
            }

            public void onEventMainThread(final ErrorCheckOtp event) {
                eventBus.unregister(this);
                LogUtils.logInfo("MasterpassPresenter", "checkOTP: error received");

                if (!isDestroyed()) {
                    if (isResumed()) {
                        handleCheckOtpError(event);
                    } else
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handleCheckOtpError(event);
                            }
                        });
                }
            }

            // sessionUsername is the bt value from the request. On a valid payload the order is:
            // save the second-level access token, cache the address, register the device token
            // with that access token, delete the cached address book, reset the pre-login flag,
            // clear the session and enable the wallet. A missing payload is routed to the error
            // path with an empty error.
            private void handleCheckOtpSuccess(String sessionUsername, ResponseCheckOtp event) {
                pendingProcess = null;
                view.hideCheckoutStatus();
                view.showCardEditor();

                if (event != null && event.getPayload() != null) {
                    Repository.getInstance().setAccessTokenSecondLevel(event.getPayload().getAccessToken(), view.getHostContext());

                    SessionDataManager.getInstance().setCachedAddress(sessionUsername);
                    // register device token using new access token
                    registerDeviceToken(event.getPayload().getAccessToken());

                    RubricaUtils.deleteCachedRubrica(view.getHostContext());
                    Repository.getInstance().setUserFromPreLogin(false);
                    Repository.getInstance().clearSession(view.getHostContext());

                    view.setWalletEnabled(true);
                } else {
                    handleCheckOtpError(new ErrorCheckOtp());
                }
            }

            // Both outcomes end the pending process. The error path also resets the cached
            // address, then shows the server message or the generic fallback through
            // showWalletDetails.
            private void handleCheckOtpError(ErrorCheckOtp event) {
                pendingProcess = null;
                SessionDataManager.getInstance().setCachedAddress(null);
                
                view.showCardEditor();

                String message;
                if (!TextUtils.isEmpty(event.getMessage()))
                    message = event.getMessage();
                else
                    message = view.getHostContext().getString(R.string.generic_error_message);

                view.showCardEditor();
                view.showWalletDetails(null, message);
            }
        };
    }

    /**
     * Two chained calls. The device token is registered with the given session token, and when the
     * reply arrives a single "OTPVIRT" profile is attached to the returned device token. If the
     * registration fails, the listener just unregisters and no profile is added.
     */
    private void registerDeviceToken(final String sessionToken) {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ResponseDeviceTokens event) {
                eventBus.unregister(this);

                RequestAddDeviceTokenProfile request = new RequestAddDeviceTokenProfile();
                ArrayList<DeviceTokenProfile> profiles = new ArrayList<>();

                DeviceTokenProfile profile = new DeviceTokenProfile();
                profile.setCodice("OTPVIRT");

                profiles.add(profile);

                request.setProfiles(profiles);
                // The returned device token object is read without a null check.
                request.setDeviceToken(event.getDeviceToken().getDeviceToken());

                Repository.getInstance().addDeviceTokenProfile(sessionToken, request);

            }

            @DebugLog
            public void onEventMainThread(ErrorDeviceTokens event) {
                eventBus.unregister(this);
            }
        };

        Repository.getInstance().registerDeviceToken(view.getHostContext(), sessionToken);
    }

    public boolean isOtpEnabled() {
        // Needs otpManager, so it is valid only after restoreState.
        return otpManager.hasAccounts();
    }

    /**
     * Fire-and-forget delete of the pending operation. No listener is registered, so its reply is
     * not handled here, and pendingProcess and the view are left unchanged.
     */
    public void cancelPayment(String idOperation) {
        LogUtils.logInfo("MasterpassPresenter", "cancelPayment");
        RequestDeletePendingProcess request = new RequestDeletePendingProcess();
        RequestDeletePendingProcessPayload requestPayload = new RequestDeletePendingProcessPayload();

        requestPayload.setId(idOperation);
        request.setPayload(requestPayload);
        Repository.getInstance().deletePendingProcess(view.getHostContext(), request);
    }

    @Override
    public void stopLoading(boolean isInnerFragmentShowing) {
        if (!isDestroyed()) {
            if (isResumed())
                view.setLoading(false);
            else
                runWhenResumed(new Runnable() {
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
            if (isResumed())
                view.showRetry();
            else
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showRetry();
                    }
                });
        }
    }

    /**
     * Inner, non-static holder for one checkout's values, handed to the view with a successful
     * confirmation. card and idPendingProcess are written directly by the presenter because they
     * have no setters. The rest are filled by handleWallet.
     */
    public class TransactionValuesKeeper {
        String oauthToken;
        String merchantName;
        String merchantLogoUrl;
        String amount;
        long transactionDate;
        DtoCardData card;
        String idPendingProcess;

        public String getIdPendingProcess() {
            return idPendingProcess;
        }

        public void setMerchantName(String merchantName) {
            this.merchantName = merchantName;
        }

        public void setMerchantLogoUrl(String merchantLogoUrl) {
            this.merchantLogoUrl = merchantLogoUrl;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setOauthToken(String oauthToken) {
            this.oauthToken = oauthToken;
        }

        public void setTransactionDate(long transactionDate) {
            this.transactionDate = transactionDate;
        }

        public String getOauthToken() {
            return oauthToken;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getMerchantLogoUrl() {
            return merchantLogoUrl;
        }

        public String getAmount() {
            return amount;
        }

        public long getTransactionDate() {
            return transactionDate;
        }

        public DtoCardData getCard() {
            return card;
        }
    }

    /**
     * NONE is only PendingProcess's field default, and submitOtp's default branch ignores it.
     */
    private enum PROCESS_TYPE {
        CHECKOUT,
        PROFILE_ACCESS,
        NONE
    }

    /**
     * processId holds the operation id from the simulation for CHECKOUT and is null for
     * PROFILE_ACCESS, where submitOtp does not read it.
     */
    private class PendingProcess {
        protected PROCESS_TYPE processType = PROCESS_TYPE.NONE;
        protected String processId = null;

        public PendingProcess(PROCESS_TYPE pType, String pId) {
            processType = pType;
            processId = pId;
        }
    }
}
