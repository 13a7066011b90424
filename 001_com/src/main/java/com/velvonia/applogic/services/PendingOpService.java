/*
 * Fetches the list of pending operations for this device and reacts to it.
 * requestPendingOperations is the entry point: it starts the service only under session or account
 * conditions, and onHandleIntent then sends one list request, guarded by isRunning. Replies arrive
 * as EventBus events on anonymous BusNetworkListener subclasses. A successful reply may show a
 * push dialog matched against the session's ABI code, stores the list in PendingOperationManager
 * and opens the activity for the first operation. When a persisted session still has no session
 * token, it first waits for a CheckRicordami reply.
 */
package com.velvonia.applogic.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkRicordami.CheckRicordamiStartEmptyObject;
import com.velvonia.model.networking.services.checkRicordami.ErrorCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.richiestalistatransazioni.ErrorRichiestaListaTransazioni;
import com.velvonia.model.networking.services.richiestalistatransazioni.PendingOperation;
import com.velvonia.model.networking.services.richiestalistatransazioni.RequestRichiestaListaTransazioni;
import com.velvonia.model.networking.services.richiestalistatransazioni.RequestRichiestaListaTransazioniPayload;
import com.velvonia.model.networking.services.richiestalistatransazioni.ResponseRichiestaListaTransazioni;
import com.velvonia.model.pendingOp.PendingOperationManager;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.JiffyPushPendingActivity;
import com.velvonia.presentation.activity.SplashActivity;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.util.List;

public class PendingOpService extends IntentService {

////////Field constants/////////
    private static final String logTag = PendingOpService.class.getSimpleName();
    /**
     * The shared bus from Repository, used to unregister the listeners once they receive their
     * reply.
     */
    private EventBus eventBus = Repository.getInstance().getEventBus();
    /**
     * True from the moment a request is sent until its reply, error or failure callback arrives.
     * While it is true, new REQUEST_PENDING intents are ignored rather than starting a second
     * request.
     */
    private boolean isRunning;

////////Constructor//////
    public PendingOpService() {
        super("PendingOpService");
    }

////////Static methods/////////
    public static void requestPendingOperations(Context context) {
        LogUtils.d(logTag, "startActionRequestPending");
        OTPManager otpDbHelper = new OTPManager(context);

        // The service starts when stored OTP accounts exist or the session is flagged active, and
        // never when called from the splash activity. For example, a tap handled by
        // ManagedTapOnPushService sets the flag, so this check passes even with no accounts.
        if ((otpDbHelper.hasAccounts() || SessionDataManager.getInstance().isSessionActive()) && !(context instanceof SplashActivity)) {
            // Clearing the flag consumes it, so a later call with no accounts starts nothing until
            // the flag is set again.
            SessionDataManager.getInstance().setSessionActive(false);
            Intent intent = new Intent(context, PendingOpService.class);
            intent.setAction("com.velvonia.applogic.services.action.REQUEST_PENDING");
            context.startService(intent);
        }

        // The OTP helper is closed whether or not the service was started.
        otpDbHelper.close();
    }

//////Lifecycle methods/////
    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            final String action = intent.getAction();
            LogUtils.d(logTag, "onHandleIntent (mIsRunning = " + isRunning +")");
            // Other actions are ignored. The token and the device id are read on the worker thread
            // just before the request is built.
            if ("com.velvonia.applogic.services.action.REQUEST_PENDING".equals(action) && !isRunning) {
                String accessToken = Repository.getInstance().getAccessTokenFirstLevel(getApplicationContext());
                String androidID = AndroidUtils.getDeviceId(getApplicationContext());
                isRunning = true;
                requestPending(accessToken, androidID);
            }
        }
    }

//////Private methods//////
    /**
     * Requests the list of pending operations and handles the response.
     */
    private void requestPending(final String accessToken, final String androidID) {

        // reset the list
        PendingOperationManager.getInstance().setOperations((List<PendingOperation>) null);

        // The request carries the device id and, as its ricordami value, the first-level access
        // token. The operations list was cleared just above, so no stale list is visible while the
        // request is outstanding.
        final RequestRichiestaListaTransazioni requestRichiestaListaTransazioni = new RequestRichiestaListaTransazioni();
        final RequestRichiestaListaTransazioniPayload requestRichiestaListaTransazioniPayload = new RequestRichiestaListaTransazioniPayload();

        requestRichiestaListaTransazioniPayload.setDeviceID(androidID);
        requestRichiestaListaTransazioniPayload.setRicordami(accessToken);
        requestRichiestaListaTransazioni.setPayload(requestRichiestaListaTransazioniPayload);

        // Every failure callback stops the service and clears isRunning, so a later intent can
        // request again.
        new BusNetworkListener(new BusNetworkListener.OnFailureEventHandler() {
            @Override
            public void stopLoading(boolean pullToRefresh) {
                eventBus.unregister(this);
                stopSelf();
                isRunning = false;
            }
            @Override
            public void onReload() {
                eventBus.unregister(this);
                stopSelf();
                isRunning = false;
            }
            @Override
            public void onConnectionError() {
                eventBus.unregister(this);
                stopSelf();
                isRunning = false;
            }
            @Override
            public void onServiceUnavailable() {
                eventBus.unregister(this);
                stopSelf();
                isRunning = false;
            }

        }, eventBus) {

            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(ResponseRichiestaListaTransazioni responseRichiestaListaTransazioni) {
                // The reply handler unregisters and clears isRunning before reading the payload,
                // so the guard is released even when the payload is empty.
                eventBus.unregister(this);
                isRunning = false;

                if (responseRichiestaListaTransazioni != null) {
                    // An empty payload or a missing list leaves the manager's list null, as reset
                    // before the request, and opens nothing.
                    if (responseRichiestaListaTransazioni.getPayload() != null && responseRichiestaListaTransazioni.getPayload().getPendingList() != null) {

                        // The ABI code is set when a push notification is tapped. It is checked
                        // once against this list and then cleared, so later replies do not show
                        // the dialog again.
                        String abiCode = SessionDataManager.getInstance().getAbiCode();
                        if(abiCode != null) {
                            handlePushDialog(responseRichiestaListaTransazioni.getPayload().getPendingList(), abiCode);
                            SessionDataManager.getInstance().setAbiCode(null);
                        }
                        // Stored before handlePendingOperation, which takes the first operation
                        // from the manager.
                        PendingOperationManager.getInstance().setOperations(responseRichiestaListaTransazioni.getPayload().getPendingList());

                        if (PendingOperationManager.getInstance().hasPendingOperations()) {
                            // When the session is persisted but no session token exists yet,
                            // opening the operation waits for a ResponseCheckRicordami event;
                            // otherwise it opens at once.
                            if (SessionDataManager.getInstance().isPersistedFlag() && TextUtils.isEmpty(Repository.getInstance().getSessionToken())) {
                                LogUtils.d(logTag, "Waiting for prelogin access token...");
                                // These inner failure callbacks only stop the service; isRunning
                                // was already cleared by the outer reply.
                                new BusNetworkListener(new BusNetworkListener.OnFailureEventHandler() {
                                    @Override
                                    public void stopLoading(boolean pullToRefresh) {
                                        eventBus.unregister(this);
                                        stopSelf();
                                    }
                                    @Override
                                    public void onReload() {
                                        eventBus.unregister(this);
                                        stopSelf();
                                    }
                                    @Override
                                    public void onConnectionError() {
                                        eventBus.unregister(this);
                                        stopSelf();
                                    }
                                    @Override
                                    public void onServiceUnavailable() {
                                        eventBus.unregister(this);
                                        stopSelf();
                                    }

                                }, eventBus) {

                                    @DebugLog
                                    @SuppressWarnings("unused")
                                    public void onEventMainThread(ResponseCheckRicordami responseCheckRicordto2FA) {
                                        LogUtils.d(logTag, "ResponseCheckRicordami received");
                                        eventBus.unregister(this);
                                        handlePendingOperation();
                                    }

                                    @DebugLog
                                    @SuppressWarnings("unused")
                                    public void onEventMainThread(Class<CheckRicordamiStartEmptyObject> checkRicordamiStartEmptyObject) {
                                        // The start marker is only logged, and this listener stays
                                        // registered to wait for the reply.
                                        LogUtils.d(logTag, "CheckRicordamiStartEmptyObject checkRicordamiStartEmptyObject");
                                    }

                                    @DebugLog
                                    @SuppressWarnings("unused")
                                    public void onEventMainThread(ErrorCheckRicordami errorCheckRicordami) {
                                        LogUtils.d(logTag, "ErrorCheckRicordami received");
                                        // An error reply unregisters without opening any
                                        // operation.
                                        eventBus.unregister(this);
                                    }
                                };

                            } else {
                                handlePendingOperation();
                            }
                        }
                    }
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(ErrorRichiestaListaTransazioni errorRichiestaListaTransazioni) {
                // A list error releases the guard but, unlike the failure callbacks, does not call
                // stopSelf.
                eventBus.unregister(this);
                isRunning = false;
            }

        };

        // Replies are delivered through the event bus to the handlers above; nothing is returned
        // from this call.
        Repository.getInstance().getListaTransazioni2(requestRichiestaListaTransazioni);
    }

    private void handlePendingOperation() {
        LogUtils.d(logTag, "handlePendingOperation called");
        PendingOperation firstPendingOperation = PendingOperationManager.getInstance().getFirstOperation();
        // The manager maps the first operation to an activity intent. A null intent opens nothing,
        // and NEW_TASK is needed because the start comes from a service context.
        Intent newIntent = PendingOperationManager.getInstance().getIntentForOperation(this, firstPendingOperation);
        if (newIntent != null) {
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(newIntent);
        }
    }

    private void handlePushDialog(List<PendingOperation> pendingList, String abiCode) {
        LogUtils.d(logTag, "handlePushDialog called");
        // The dialog is shown only when no pending operation's key equals the ABI code. Keys "A"
        // and "B" with code "C" open JiffyPushPendingActivity; code "A" does not.
        boolean showPushDialog = true;
        for(PendingOperation pendingOperation : pendingList ) {
            if(pendingOperation.getChiaveOperazione().equals(abiCode)) {
                showPushDialog = false;
            }
        }

        if(showPushDialog) {
            Intent intent = new Intent(this,JiffyPushPendingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
