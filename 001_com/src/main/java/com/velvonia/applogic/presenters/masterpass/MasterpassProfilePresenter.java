/*
 * Drives a wallet profile screen: it loads the user's wallet, submits edits to it, locks it and
 * unlocks it, all through Repository calls whose replies come back as event-bus messages. Each
 * network action first shows a progress state, then registers a one-shot BusNetworkListener that
 * unregisters itself on its first reply, and only then sends the request. Insert and unlock run in
 * two phases: a simulation returns an operation id and says whether an OTP is needed; if it is, a
 * PendingProcess is stored and the OTP flow starts, and generateOtp or confirmPendingProcess later
 * sends the confirmation with that id. Successful confirmations and locks call refreshProfile,
 * which reloads the wallet. Replies are shown at once if the presenter is resumed, deferred with
 * runWhenResumed if not, and dropped once it is destroyed. attachView must run before
 * restoreState, which builds the OTP manager from the view's context.
 */
package com.velvonia.applogic.presenters.masterpass;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.masterpass.MasterpassProfileContract;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.MasterpassUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.masterpass.UserWallet;
import com.velvonia.model.networking.services.masterpass.UserWalletForInsert;
import com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletConfirmation.ErrorInsertWalletConfirmation;
import com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletConfirmation.request.RequestInsertWalletConfirmation;
import com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletConfirmation.request.RequestInsertWalletConfirmationPayload;
import com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletConfirmation.response.ResponseInsertWalletConfirmation;
import com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletSimulation.ErrorInsertWalletSimulation;
import com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletSimulation.request.RequestInsertWalletSimulation;
import com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletSimulation.request.RequestInsertWalletSimulationPayload;
import com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletSimulation.response.ResponseInsertWalletSimulation;
import com.velvonia.model.networking.services.masterpass.lockWallet.ErrorLockWallet;
import com.velvonia.model.networking.services.masterpass.lockWallet.request.ResponseLockWallet;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoAddressData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoCardData;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.DtoOperationLimits;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.ErrorRetrieveWallet;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.response.ResponseRetrieveWallet;
import com.velvonia.model.networking.services.masterpass.unlockWallet.confirmation.ErrorUnlockWalletConfirmation;
import com.velvonia.model.networking.services.masterpass.unlockWallet.confirmation.request.RequestUnlockWalletConfirmation;
import com.velvonia.model.networking.services.masterpass.unlockWallet.confirmation.request.RequestUnlockWalletConfirmationPayload;
import com.velvonia.model.networking.services.masterpass.unlockWallet.confirmation.response.ResponseUnlockWalletConfirmation;
import com.velvonia.model.networking.services.masterpass.unlockWallet.simulation.ErrorUnlockWalletSimulation;
import com.velvonia.model.networking.services.masterpass.unlockWallet.simulation.response.ResponseUnlockWalletSimulation;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class MasterpassProfilePresenter extends BasePresenter implements MasterpassProfileContract.ActionsListener {

    /**
     * Set only by attachView, as a cast of the attached view; every callback and request below
     * reads it, so nothing here may run before a view is attached.
     */
    private MasterpassProfileContract.View view;

    /**
     * Last wallet shown whose status was neither NONE nor UNAVAILABLE; stays null until such a
     * wallet arrives. It is the base for insertWalletSimulation and supplies the status passed to
     * refreshProfile after an insert is confirmed.
     */
    private UserWallet wallet;

    /**
     * Assigned only when a simulation reply asks for an OTP; confirmPendingProcess reads its type
     * and operation id to choose which confirmation to send.
     */
    private PendingProcess pendingProcess = null;

    /**
     * Created in restoreState and closed in onDestroy; generateOtp checks it for null before use.
     */
    private OTPManager otpManager;

    /**
     * Becomes true the first time refreshProfile runs and is not set back to false in this class;
     * callers read it through isProfileRefreshed.
     */
    private boolean profileRefreshed;

    /**
     * Needs the view already attached, because the OTP manager is built from the view's host
     * context; calling this before attachView throws a NullPointerException.
     */
    @Override public void restoreState(@Nullable PresenterBundle savedState) {
        super.restoreState(savedState);
        otpManager = new OTPManager(view.getHostContext());
    }

    /**
     * Closes the OTP manager created in restoreState, so restoreState must have run before the
     * presenter is destroyed.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        otpManager.close();
    }

    /**
     * Throws ClassCastException if the view does not implement the profile contract's View.
     */
    @Override public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (MasterpassProfileContract.View) view;
    }

    /**
     * Loads the wallet. Also called by refreshProfile after a successful insert, lock or unlock,
     * so the screen always redraws from fresh server data.
     */
    public void retrieveWallet() {
        LogUtils.logInfo("MasterpassProfilePresenter", "retrieveWallet called");

        view.showProfileRetry();
        // The listener is registered before the request is sent, so a reply cannot arrive before
        // anything is listening for it.
        subscribeRetrieveWallet();

        Repository.getInstance().retrieveWallet(view.getHostContext());
    }

    /**
     * Builds a one-shot listener for the retrieve reply. Following the event-bus convention,
     * onEventMainThread handlers are delivered on the main thread and picked by the event's type.
     */
    private void subscribeRetrieveWallet() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseRetrieveWallet wallet) {
                // Unregistering first makes this listener handle a single reply, so a later
                // retrieve's reply reaches only the listener created for that call.
                eventBus.unregister(this);

                // A null reply or a reply without payload is turned into a synthetic error with a
                // fixed message and shown through the same path as a server error.
                if (wallet != null && wallet.getPayload() != null) {
                    view.showEditCard();

                    // showWallet returns at once when the payload holds no wallet, so in that case
                    // nothing further is drawn.
                    showWallet(wallet.getPayload().getWallet());

                } else {
                    ErrorRetrieveWallet error = new ErrorRetrieveWallet();
                    error.setMessage("No cards");

                    showRetrieveError(error);
                }
            }

            // The same guard pattern as elsewhere: do nothing once destroyed, show now if resumed,
            // otherwise queue the work until the presenter resumes.
            public void onEventMainThread(ErrorRetrieveWallet error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        showRetrieveError(error);
                    } else {
                        // The anonymous Runnable captures error, which is effectively final, so
                        // the deferred call shows the same error object.
                        runWhenResumed(new Runnable() {

                            @Override public void run() {
                                showRetrieveError(error);
                            }
                        });
                    }
                }
            }

            private void showRetrieveError(ErrorRetrieveWallet error) {
                // Falls back to the generic error string resource when the server message is null
                // or empty; for example an error with message "" shows the generic text.
                String errorMessage = (!TextUtils.isEmpty(error.getMessage()) ?
                                                error.getMessage() :
                                                view.getHostContext().getString(R.string.generic_error_message));

                view.showEditCard();
                view.showContactInfo(null, errorMessage);
            }
        };
    }

    /**
     * Only a wallet whose status is set and is neither NONE nor UNAVAILABLE is kept and shown; any
     * other wallet leaves the stored wallet unchanged and only switches the view to its content
     * state.
     */
    private void showWallet(UserWallet userWallet) {
        if (userWallet == null || (userWallet == null)) {
            return;
        }

        if (userWallet.getStatus() != null
                && userWallet.getStatus() != UserWallet.MASTERPASS_STATUS.NONE
                && userWallet.getStatus() != UserWallet.MASTERPASS_STATUS.UNAVAILABLE) {
            this.wallet = userWallet;

            // Splits the flat address list into lists keyed by type; get returns null for a type
            // with no addresses, so the view can receive null for shipping or billing.
            final HashMap<String, ArrayList<DtoAddressData>> groupedAddresses = MasterpassUtils.groupAddressesByType(userWallet.getDtoAddressDataList());

            if (!isDestroyed()) {
                if (isResumed()) {
                    view.showEditCard();

                    view.showProfileData(userWallet.getDtoCardDataList(),
                                         userWallet.getDtoOperationLimits(),
                                         groupedAddresses.get("SHIPPING"),
                                         groupedAddresses.get("BILLING"),
                                         userWallet.getStatus());
                } else {
                    // groupedAddresses and userWallet are captured by the Runnable, so the
                    // deferred redraw uses the data computed now, not whatever arrives later.
                    runWhenResumed(new Runnable() {

                        @Override public void run() {
                            view.showEditCard();

                            view.showProfileData(userWallet.getDtoCardDataList(),
                                                 userWallet.getDtoOperationLimits(),
                                                 groupedAddresses.get("SHIPPING"),
                                                 groupedAddresses.get("BILLING"),
                                                 userWallet.getStatus());
                        }
                    });
                }
            }
        } else {
            // A wallet with no status, NONE or UNAVAILABLE takes this branch, and this.wallet
            // keeps whatever it held before.
            view.showProfileContent();
        }
    }

    /**
     * Builds and sends an insert simulation. Each null argument means "leave that part as the base
     * wallet has it", so a caller can change only cards, only limits or only one address type.
     */
    public void insertWalletSimulation(ArrayList<DtoCardData> dtoCardDataList,
                                       DtoOperationLimits dtoOperationLimits,
                                       ArrayList<DtoAddressData> shippingAddresses,
                                       ArrayList<DtoAddressData> billingAddresses) {
        LogUtils.logInfo("MasterpassProfilePresenter", "insertWalletSimulation called");

        view.showProfileRetry();
        subscribeInsertWalletSimulation();

        UserWalletForInsert wallet = null;

        // The request starts from the last shown wallet when one exists, otherwise from an empty
        // insert wallet.
        if (this.wallet != null) {
            wallet = new UserWalletForInsert(this.wallet);
        } else {
            wallet = new UserWalletForInsert();
        }

        // An empty list is not null, so passing an empty card list replaces the cards with none
        // rather than keeping them.
        if (dtoCardDataList != null) {
            wallet.setDtoCardDataList(dtoCardDataList);
        }

        if (dtoOperationLimits != null) {
            wallet.setDtoOperationLimits(dtoOperationLimits);
        }

        // Example: shipping [A] with billing null, and the base wallet holding billing [B], gives
        // the list [A, B]. If both are null, the address list is left as the base wallet has it.
        if (shippingAddresses != null || billingAddresses != null) {
            ArrayList<DtoAddressData> allAddresses = new ArrayList<>();

            // Groups the addresses the insert wallet holds at this point, which are the only
            // source for the type that was not passed in.
            final HashMap<String, ArrayList<DtoAddressData>> groupedAddresses = MasterpassUtils.groupAddressesByType(wallet.getDtoAddressDataList());

            // Addresses not passed in are taken over from the current wallet
            if (shippingAddresses != null) {
                allAddresses.addAll(shippingAddresses);
            } else {
                ArrayList<DtoAddressData> temp = groupedAddresses.get("SHIPPING");

                if (temp != null && !temp.isEmpty()) {
                    allAddresses.addAll(temp);
                }
            }

            if (billingAddresses != null) {
                allAddresses.addAll(billingAddresses);
            } else {
                ArrayList<DtoAddressData> temp = groupedAddresses.get("BILLING");

                if (temp != null && !temp.isEmpty()) {
                    allAddresses.addAll(temp);
                }
            }

            // Replaces the whole address list: shipping entries first, then billing, matching the
            // two types the view edits.
            wallet.setDtoAddressDataList(allAddresses);
        }

        RequestInsertWalletSimulationPayload payload = new RequestInsertWalletSimulationPayload();
        payload.setDsiWallet(wallet);

        RequestInsertWalletSimulation request = new RequestInsertWalletSimulation();
        request.setPayload(payload);

        // The simulation reply carries the operation id that every later confirmation for this
        // insert must use.
        Repository.getInstance().insertWalletSimulation(view.getHostContext(), request);
    }

    /**
     * One-shot listener for the insert simulation; a successful reply leads either straight to
     * confirmation or into the OTP flow.
     */
    private void subscribeInsertWalletSimulation() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseInsertWalletSimulation response) {
                eventBus.unregister(this);

                // handleInsertSimulation does its own destroyed and resumed checks, so no guard is
                // needed here.
                handleInsertSimulation(response);
            }

            public void onEventMainThread(ErrorInsertWalletSimulation error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        showInsertSimulationError(error);
                    } else {
                        runWhenResumed(new Runnable() {

                            @Override public void run() {
                                showInsertSimulationError(error);
                            }
                        });
                    }
                }
            }

            // Simulation failures are shown with showProfileMessage, while retrieve failures use
            // showContactInfo.
            private void showInsertSimulationError(ErrorInsertWalletSimulation error) {
                String errorMessage = (!TextUtils.isEmpty(error.getMessage()) ?
                                                error.getMessage() :
                                                view.getHostContext().getString(R.string.generic_error_message));

                view.showEditCard();
                view.showProfileMessage(null, errorMessage);
            }

            // Reads the reply's tech payload: if it asks for an OTP, the operation is saved as a
            // pending insert and the OTP flow starts; otherwise the insert is confirmed at once
            // with a null OTP.
            private void handleInsertSimulation(ResponseInsertWalletSimulation response) {
                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    view.showEditCard();

                    if (response.getTechPayload().isOTP()) {
                        pendingProcess = new PendingProcess(PROCESS_TYPE.INSERT_WALLET, response.getPayload().getIdOp());
                        startOtpFlow();
                    } else {
                        // Confirmation registers its own new listener; this one has already
                        // unregistered itself, so the two never overlap.
                        insertWalletConfirmation(response.getPayload().getIdOp(), null);
                    }
                } else {
                    runWhenResumed(new Runnable() {

                        @Override public void run() {
                            view.showEditCard();

                            if (response.getTechPayload().isOTP()) {
                                pendingProcess = new PendingProcess(PROCESS_TYPE.INSERT_WALLET, response.getPayload().getIdOp());
                                startOtpFlow();
                            } else {
                                insertWalletConfirmation(response.getPayload().getIdOp(), null);
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Sends the second phase of an insert. It is reached with a null second argument when no OTP
     * was required, or from confirmPendingProcess with the generated OTP, which is put into the
     * payload's OTP field.
     */
    public void insertWalletConfirmation(String idOp, String idServer) {
        LogUtils.logInfo("MasterpassProfilePresenter", "insertWalletConfirmation called");

        view.showProfileRetry();
        subscribeInsertWalletConfirmation();

        RequestInsertWalletConfirmationPayload payload = new RequestInsertWalletConfirmationPayload();
        payload.setIdOp(idOp);
        payload.setOTP(idServer);

        RequestInsertWalletConfirmation request = new RequestInsertWalletConfirmation();
        request.setPayload(payload);

        Repository.getInstance().insertWalletConfirmation(view.getHostContext(), request);
    }

    /**
     * One-shot listener for the insert confirmation; success reloads the profile, failure picks a
     * message and a display path.
     */
    private void subscribeInsertWalletConfirmation() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseInsertWalletConfirmation response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showEditCard();
                        // Passes the stored wallet's status, or null if no wallet was ever stored,
                        // to refreshProfile, which then reloads the wallet.
                        refreshProfile(wallet != null ? wallet.getStatus() : null);
                    } else {
                        runWhenResumed(new Runnable() {

                            @Override public void run() {
                                view.showEditCard();
                                refreshProfile(wallet != null ? wallet.getStatus() : null);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(ErrorInsertWalletConfirmation error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        showInsertConfirmationError(error);
                    } else {
                        runWhenResumed(new Runnable() {

                            @Override public void run() {
                                showInsertConfirmationError(error);
                            }
                        });
                    }
                }
            }

            // Starts from a fixed fallback text and replaces it with the first server ERROR
            // message when that message is present and non-empty.
            private void showInsertConfirmationError(ErrorInsertWalletConfirmation error) {
                String message = "Ci scusiamo ma il servizio non \u00e8 momentaneamente disponibile. Serve aiuto? Parla con la filiale online.";

                // Each step guards the next, so a null error, null return messages, null or empty
                // ERROR array, or empty first message all keep the fallback text; an array whose
                // first entry reads "X" yields "X".
                if (error != null &&
                    error.getReturnMessages() != null &&
                    error.getReturnMessages().getERROR() != null &&
                    error.getReturnMessages().getERROR().length > 0 &&
                    !TextUtils.isEmpty(error.getReturnMessages().getERROR()[0].getMessage())) {
                    message = error.getReturnMessages().getERROR()[0].getMessage();
                }

                // Either of the two login error keys routes to showProfileError with a synthetic
                // ErrorNetwork carrying the chosen message; any other key, or none, shows contact
                // info instead.
                if ("LOGIN_ERROR_1".equals(ErrorNetwork.findErrorKey(error)) ||
                    "LOGIN_ERROR_SW_1".equals(ErrorNetwork.findErrorKey(error))) {
                    ErrorNetwork fakeError = new ErrorNetwork();
                    fakeError.setError(message);

                    view.showProfileError(fakeError, null, message);
                } else {
                    view.showContactInfo(null, message);
                }
            }
        };
    }

    /**
     * Locking has a single phase and no OTP step: one request, then a reload on success.
     */
    public void lockWallet() {
        LogUtils.logInfo("MasterpassProfilePresenter", "lockWallet called");

        view.showProfileRetry();
        subscribeLockWallet();

        Repository.getInstance().lockWallet(view.getHostContext());
    }

    private void subscribeLockWallet() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseLockWallet response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showEditCard();
                        // Reloads with BLOCKED as the expected status once the server confirms the
                        // lock.
                        refreshProfile(UserWallet.MASTERPASS_STATUS.BLOCKED);
                    } else {
                        runWhenResumed(new Runnable() {

                            @Override public void run() {
                                view.showEditCard();
                                refreshProfile(UserWallet.MASTERPASS_STATUS.BLOCKED);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(ErrorLockWallet error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        showLockError(error);
                    } else {
                        runWhenResumed(new Runnable() {

                            @Override public void run() {
                                showLockError(error);
                            }
                        });
                    }
                }
            }

            // Same message fallback as the other simple errors: the server message when non-empty,
            // otherwise the generic string resource.
            private void showLockError(ErrorLockWallet error) {
                String errorMessage = (!TextUtils.isEmpty(error.getMessage()) ?
                                                error.getMessage() :
                                                view.getHostContext().getString(R.string.generic_error_message));

                view.showEditCard();
                view.showProfileMessage(null, errorMessage);
            }
        };
    }

    /**
     * Starts the first, simulation phase of an unlock; unlike insert, the request carries no body
     * built here.
     */
    public void unlockWallet() {
        LogUtils.logInfo("MasterpassProfilePresenter", "unlockWalletSimulation called");

        view.showProfileRetry();
        subscribeUnlockWalletSimulation();

        Repository.getInstance().unlockWalletSimulation(view.getHostContext());
    }

    private void subscribeUnlockWalletSimulation() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseUnlockWalletSimulation response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showEditCard();
                        // handleUnlockSimulation repeats the destroyed and resumed checks itself
                        // before acting.
                        handleUnlockSimulation(response);
                    } else {
                        runWhenResumed(new Runnable() {

                            @Override public void run() {
                                view.showEditCard();
                                handleUnlockSimulation(response);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(ErrorUnlockWalletSimulation error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        showUnlockSimulationError(error);
                    } else {
                        runWhenResumed(new Runnable() {

                            @Override public void run() {
                                showUnlockSimulationError(error);
                            }
                        });
                    }
                }
            }

            private void showUnlockSimulationError(ErrorUnlockWalletSimulation error) {
                String errorMessage = (!TextUtils.isEmpty(error.getMessage()) ?
                                                error.getMessage() :
                                                view.getHostContext().getString(R.string.generic_error_message));

                view.showEditCard();
                view.showProfileMessage(null, errorMessage);
            }

            // Mirrors handleInsertSimulation: an OTP request stores a pending unlock and starts
            // the OTP flow, otherwise the unlock is confirmed immediately with a null OTP.
            private void handleUnlockSimulation(ResponseUnlockWalletSimulation response) {
                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    view.showEditCard();

                    if (response.getTechPayload().isOTP()) {
                        pendingProcess = new PendingProcess(PROCESS_TYPE.UNLOCK_WALLET, response.getPayload().getIdOp());
                        startOtpFlow();
                    } else {
                        unlockWalletConfirmation(response.getPayload().getIdOp(), null);
                    }
                } else {
                    runWhenResumed(new Runnable() {

                        @Override public void run() {
                            view.showEditCard();

                            if (response.getTechPayload().isOTP()) {
                                pendingProcess = new PendingProcess(PROCESS_TYPE.UNLOCK_WALLET, response.getPayload().getIdOp());
                                startOtpFlow();
                            } else {
                                unlockWalletConfirmation(response.getPayload().getIdOp(), null);
                            }
                        }
                    });
                }
            }
        };
    }

    /**
     * Sends the second phase of an unlock with the simulation's operation id; the second argument
     * becomes the payload's OTP and is null when no OTP was asked for.
     */
    public void unlockWalletConfirmation(String idOp, String idServer) {
        LogUtils.logInfo("MasterpassProfilePresenter", "unlockWalletConfirmation called");

        view.showProfileRetry();
        subscribeUnlockWalletConfirmation();

        RequestUnlockWalletConfirmationPayload payload = new RequestUnlockWalletConfirmationPayload();
        payload.setIdOp(idOp);
        payload.setOTP(idServer);

        RequestUnlockWalletConfirmation request = new RequestUnlockWalletConfirmation();
        request.setPayload(payload);

        Repository.getInstance().unlockWalletConfirmation(view.getHostContext(), request);
    }

    private void subscribeUnlockWalletConfirmation() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseUnlockWalletConfirmation response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showEditCard();
                        // Reloads with ACTIVE as the expected status once the unlock is confirmed.
                        refreshProfile(UserWallet.MASTERPASS_STATUS.ACTIVE);
                    } else {
                        runWhenResumed(new Runnable() {

                            @Override public void run() {
                                view.showEditCard();
                                refreshProfile(UserWallet.MASTERPASS_STATUS.ACTIVE);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(ErrorUnlockWalletConfirmation error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        showUnlockConfirmationError(error);
                    } else {
                        runWhenResumed(new Runnable() {

                            @Override public void run() {
                                showUnlockConfirmationError(error);
                            }
                        });
                    }
                }
            }

            // Uses the same message choice as the insert confirmation error, but only the first
            // login error key routes to showProfileError; the edit card state is shown first in
            // every case.
            private void showUnlockConfirmationError(ErrorUnlockWalletConfirmation error) {
                view.showEditCard();

                String message = "Ci scusiamo ma il servizio non \u00e8 momentaneamente disponibile. Serve aiuto? Parla con la filiale online.";

                if (error != null &&
                    error.getReturnMessages() != null &&
                    error.getReturnMessages().getERROR() != null &&
                    error.getReturnMessages().getERROR().length > 0 &&
                    !TextUtils.isEmpty(error.getReturnMessages().getERROR()[0].getMessage())) {
                    message = error.getReturnMessages().getERROR()[0].getMessage();
                }

                if ("LOGIN_ERROR_1".equals(ErrorNetwork.findErrorKey(error))) {
                    ErrorNetwork fakeError = new ErrorNetwork();
                    fakeError.setError(message);
                    view.showProfileError(fakeError, null, message);
                } else {
                    view.showContactInfo(null, message);
                }
            }
        };
    }

    /**
     * Turns the user's PIN into an OTP and, if one was produced, sends it to the pending
     * confirmation. A missing OTP manager, or a null or empty result, only logs an error and sends
     * nothing.
     */
    public void generateOtp(String pin) {
        String generatedOtp = null;

        if (otpManager != null) {
            generatedOtp = otpManager.generatePinOtp(pin);
        }

        if (!TextUtils.isEmpty(generatedOtp)) {
            confirmPendingProcess(generatedOtp);
        } else {
            LogUtils.logError("MasterpassProfilePresenter", "No generated OTP found!");
        }
    }

    /**
     * Routes the OTP to the confirmation matching the stored operation type, reusing its operation
     * id. A NONE type does nothing and a missing pending process only logs.
     */
    public void confirmPendingProcess(String generatedOtp) {
        if (pendingProcess != null) {
            switch (pendingProcess.type) {
                case INSERT_WALLET:
                    insertWalletConfirmation(pendingProcess.operationId, generatedOtp);
                    break;

                case UNLOCK_WALLET:
                    unlockWalletConfirmation(pendingProcess.operationId, generatedOtp);
                    break;

                default:
                    break;
            }
        } else {
            LogUtils.logError("MasterpassProfilePresenter", "No pending process found!");
        }
    }

    /**
     * Moves the view to its address edit state, marks the profile as refreshed, then reloads
     * through retrieveWallet, which sets up its own listener and request.
     */
    private void refreshProfile(UserWallet.MASTERPASS_STATUS status) {
        LogUtils.logInfo("MasterpassProfilePresenter", "refreshProfile called");

        view.showEditAddress();

        profileRefreshed = true;

        retrieveWallet();
    }

    /**
     * Delegates to the OTP manager, so it must not be called before restoreState has created it.
     */
    public boolean isOtpAvailable() {
        return otpManager.hasAccounts();
    }

    public boolean isProfileRefreshed() {
        return profileRefreshed;
    }

    /**
     * The two real operations that can wait for an OTP, plus NONE, which confirmPendingProcess
     * treats as nothing to do.
     */
    private enum PROCESS_TYPE {
        INSERT_WALLET, UNLOCK_WALLET, NONE;
    }

    // Operation waiting for an OTP before it can be confirmed
    private class PendingProcess {

        /**
         * Defaults only; the single constructor always overwrites both fields.
         */
        protected PROCESS_TYPE type   = PROCESS_TYPE.NONE;
        protected String       operationId = null;

        public PendingProcess(PROCESS_TYPE type, String operationId) {
            this.type = type;
            this.operationId = operationId;
        }
    }

    /**
     * Uses the same destroyed and resumed guard, so loading is turned off either now or as soon as
     * the presenter resumes.
     */
    @Override public void stopLoading(boolean animated) {
        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {

                    @Override public void run() {
                        view.setLoading(false);
                    }
                });
            }
        }
    }

    /**
     * Shows the retry state either now or, if not resumed, once the presenter resumes; nothing
     * happens after destruction.
     */
    @Override public void onReload() {
        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            } else {
                runWhenResumed(new Runnable() {

                    @Override public void run() {
                        view.showRetry();
                    }
                });
            }
        }
    }

    /**
     * True only for a stored token that is non-null and non-empty; for example "" gives false.
     */
    public boolean hasStoredCredentials(Context context) {
        String savedToken = Repository.getInstance().getStoredToken2(context);

        return (savedToken != null && !savedToken.isEmpty());
    }

    /**
     * The server check runs only when the device reports fingerprint support and a stored token
     * exists; otherwise the view goes straight to hideProfileContent.
     */
    private void startOtpFlow() {
        if (AndroidUtils.isFingerprintAvailable(view.getHostContext()) && hasStoredCredentials(view.getHostContext())) {
            checkDeviceSettings();
        } else {
            view.hideProfileContent();
        }
    }

    /**
     * Asks the server for this device's security settings, using the same one-shot listener
     * pattern, and picks the next view state from the reply.
     */
    public void checkDeviceSettings() {
        view.showProfileRetry();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ResponseStatoImpostazioniDevice response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showEditCard();
                        handleDeviceSettings(response);
                    } else {
                        runWhenResumed(new Runnable() {

                            @Override public void run() {
                                view.showEditCard();
                                handleDeviceSettings(response);
                            }
                        });
                    }
                }
            }

            private void handleDeviceSettings(ResponseStatoImpostazioniDevice response) {
                // Touch ID on and device on calls hideProfileLoading; Touch ID on but device off
                // calls hideProfileContent; Touch ID off clears local touch data and also calls
                // hideProfileContent.
                if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        view.hideProfileLoading();
                    } else {
                        view.hideProfileContent();
                    }
                } else {
                    // When the server reports Touch ID off, local touch accounts and the stored
                    // fingerprint setting are cleared, so the device state matches the server.
                    otpManager.deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(view.getHostContext(), null);

                    view.hideProfileContent();
                }
            }

            // On failure the view falls back to hideProfileContent, the same state used when
            // fingerprint login is not available.
            @DebugLog
            public void onEventMainThread(ErrorStatoImpostazioniDevice error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showEditCard();
                        view.hideProfileContent();
                    } else {
                        runWhenResumed(new Runnable() {

                            @Override public void run() {
                                view.showEditCard();
                                view.hideProfileContent();
                            }
                        });
                    }
                }
            }
        };

        // Sent after the listener above is registered, keyed by this device's id from
        // AndroidUtils.
        Repository.getInstance().loadImpostazioniDevice(view.getHostContext(), AndroidUtils.getDeviceId(view.getHostContext()));
    }

}
