/*
 * Drives a screen that simulates and then commits the insert or change of a document, reads the
 * device security settings, and loads province and comuni lists, with OTP account handling through
 * OTPManager. Each network method first sets a view state, then builds a BusNetworkListener whose
 * onEventMainThread handlers take the success or error event for that request, then calls
 * Repository to send it. Most handlers apply their result right away if the presenter is resumed,
 * queue it with runWhenResumed if not, and drop it once destroyed. attachView must come before
 * restoreState, which builds the OTPManager that onDestroy closes.
 */
package com.velvonia.applogic.presenters.ilmioprofilo;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.ScandocRecapContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcomuni.ErrorGetComuni;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getprovinces.ErrorGetProvinces;
import com.velvonia.model.networking.services.getprovinces.ResponseGetProvinces;
import com.velvonia.model.networking.services.insertdocument.ErrorInsertDocument;
import com.velvonia.model.networking.services.insertdocument.RequestInsertDocument;
import com.velvonia.model.networking.services.insertdocument.ResponseInsertDocument;
import com.velvonia.model.networking.services.insertdocumentsimulation.ErrorInsertDocumentSimulation;
import com.velvonia.model.networking.services.insertdocumentsimulation.InsertDocumentSimulationResponse;
import com.velvonia.model.networking.services.insertdocumentsimulation.RequestInsertDocumentSimulation;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.networking.services.variazioneDocumenti.ErrorVariazioneDocumenti;
import com.velvonia.model.networking.services.variazioneDocumenti.RequestVariazioneDocumenti;
import com.velvonia.model.networking.services.variazioneDocumenti.ResponseVariazioneDocumenti;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.ErrorVariazioneDocumentSimulation;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.RequestVariazioneDocumentiSimulation;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.ResponseVariazioneDocumentiSimulation;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

public class ScandocRecapPresenter extends BasePresenter implements ScandocRecapContracts.ActionsListener {
    /**
     * Returned by hasPendingChanges; starts false.
     */
    protected boolean confirmed = false;
    /**
     * Holds the account ID last passed to checkDocument; null until that call.
     */
    protected String pendingCode;
    /**
     * Set only in attachView; nearly every method and callback dereferences it, so a view must be
     * attached before any of them runs.
     */
    private ScandocRecapContracts.View scandocView;
    /**
     * Built in restoreState and closed in onDestroy; isFormComplete, isUploadReady,
     * loadDocumentByCode and the no-touch-ID branch of applyDeviceState all call it, so they need
     * restoreState to have run.
     */
    private OTPManager otpManager;

    /**
     * Builds a new OTPManager on every call from the attached view's context, so scandocView must
     * already be set by attachView or this line fails on null.
     */
    @Override
    public void restoreState(@Nullable PresenterBundle bundle) {
        super.restoreState(bundle);
        otpManager = new OTPManager(scandocView.getContext());
    }

    /**
     * The null check covers a presenter destroyed before restoreState ever created the manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (otpManager != null) {
            otpManager.close();
        }
    }

    /**
     * Any BaseView that does not implement ScandocRecapContracts.View fails this cast with a
     * ClassCastException.
     */
    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.scandocView = (ScandocRecapContracts.View) view;
    }

    /**
     * Three cases: destroyed does nothing, resumed hides the loading indicator at once, and any
     * other state defers the same call until resume. Most network callbacks below follow this
     * pattern.
     */
    @Override
    public void stopLoading(boolean revokeConsent) {
        if (!isDestroyed()) {
            if (isResumed()) {
                scandocView.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        scandocView.setLoading(false);
                    }
                });
            }
        }
    }

    /**
     * Same destroyed, resumed or deferred handling as stopLoading, applied to the retry prompt.
     */
    @Override
    public void onReload() {
        if (!isDestroyed()) {
            if (isResumed()) {
                scandocView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        scandocView.showRetry();
                    }
                });
            }
        }
    }

    /**
     * Hides loading, then waits for either the simulation error or the simulation response; either
     * outcome first switches the view to its empty state.
     */
    @Override
    public void simulateInsertDocument(RequestInsertDocumentSimulation requestInsertDocumentSimulation, Context context) {
        scandocView.hideLoading();
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorInsertDocumentSimulation error) {
                // Both handlers unregister as their first step, so the listener acts on whichever
                // event type arrives first and ignores any later ones.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // Here the empty state is applied even while paused, and only the title or
                    // simulation result waits for resume; the change-simulation flow defers both.
                    scandocView.showEmptyState();
                    if (isResumed()) {
                        // Shows the first ERROR message only when every link in the chain exists.
                        // For example, an error with an empty ERROR array, or a null first
                        // element, falls back to the GENERIC_ERROR text from
                        // ErrorMapUtils.generalErrors.
                        if (error != null && error.getReturnMessages() != null
                                && error.getReturnMessages().getERROR() != null
                                && error.getReturnMessages().getERROR().length > 0
                                && error.getReturnMessages().getERROR()[0] != null) {
                            scandocView.showTitle(error.getReturnMessages().getERROR()[0].getMessage());
                        } else {
                            scandocView.showTitle(ErrorMapUtils.generalErrors.get("GENERIC_ERROR"));
                        }
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                if (error != null && error.getReturnMessages() != null
                                        && error.getReturnMessages().getERROR() != null
                                        && error.getReturnMessages().getERROR().length > 0
                                        && error.getReturnMessages().getERROR()[0] != null) {
                                    scandocView.showTitle(error.getReturnMessages().getERROR()[0].getMessage());
                                } else {
                                    scandocView.showTitle(ErrorMapUtils.generalErrors.get("GENERIC_ERROR"));
                                }
                            }
                        });
                    }
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final InsertDocumentSimulationResponse insertDocumentSimulationResponse) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    scandocView.showEmptyState();
                    if (isResumed()) {
                        scandocView.showInsertSimulation(insertDocumentSimulationResponse);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                scandocView.showInsertSimulation(insertDocumentSimulationResponse);
                            }
                        });
                    }
                }
            }
        };
        Repository.getInstance().insertDocumentSimulation(requestInsertDocumentSimulation, context);
    }

    /**
     * Shows the success state before sending the request. The outcome is then routed by error
     * category or by exit code in the handlers below.
     */
    @Override
    public void insertDocument(RequestInsertDocument requestInsertDocument, Context context, String pinOtp) {
        scandocView.showSuccess();
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorInsertDocument error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // One Runnable holds the display logic, so the resumed path and the deferred
                    // path run the same steps.
                    Runnable showRunnable = new Runnable() {
                        @Override
                        public void run() {
                            scandocView.showConfirmation();
                            String errorKey = ErrorNetwork.findErrorKey(error);
                            // Routing order matters: a key found in generalErrors or pinErrors
                            // goes to showDocumentError without showDone, even if smsCodeErrors
                            // also holds it. A key found only in smsCodeErrors gives showDone and
                            // showSaveError. Any other key, including one matching no map, gives
                            // showDone and showInsertError.
                            if (ErrorMapUtils.generalErrors.containsKey(errorKey) || ErrorMapUtils.pinErrors.containsKey(errorKey)) {
                                scandocView.showDocumentError(error);
                            } else if (ErrorMapUtils.smsCodeErrors.containsKey(errorKey)) {
                                scandocView.showDone();
                                scandocView.showSaveError(error);
                            } else {
                                scandocView.showDone();
                                scandocView.showInsertError(error);
                            }
                        }
                    };
                    if (isResumed()) {
                        showRunnable.run();
                    } else {
                        runWhenResumed(showRunnable);
                    }
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseInsertDocument response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    Runnable showRunnable = new Runnable() {
                        @Override
                        public void run() {
                            scandocView.showConfirmation();
                            scandocView.showDone();
                            // Only the exact string "OK" counts as success. An exit code of "ok",
                            // "KO" or null shows the response message instead.
                            if (response == null || response.getExitCode() == null || !"OK".equals(response.getExitCode())) {
                                scandocView.showMessage(response.getMessage());
                            } else {
                                // On success the view shows loading and the session cache entry
                                // under "DETTAGLIO_ANAGRAFICA" is removed.
                                scandocView.showLoading();
                                SessionDataManager.getInstance().removeCached("DETTAGLIO_ANAGRAFICA");
                            }
                        }
                    };
                    if (isResumed()) {
                        showRunnable.run();
                    } else {
                        runWhenResumed(showRunnable);
                    }
                }
            }
        };
        Repository.getInstance().insertDocument(requestInsertDocument, context);
    }

    /**
     * Works like simulateInsertDocument, except that both the empty state and the title or result
     * are deferred together when not resumed.
     */
    @Override
    public void simulateChangeDocuments(RequestVariazioneDocumentiSimulation requestVariazioneDocumentiSimulation, Context context) {
        scandocView.hideLoading();
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorVariazioneDocumentSimulation error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    Runnable showRunnable = new Runnable() {
                        @Override
                        public void run() {
                            scandocView.showEmptyState();
                            // Same fallback as the insert simulation: the first ERROR message if
                            // present, otherwise the GENERIC_ERROR text.
                            if (error != null && error.getReturnMessages() != null
                                    && error.getReturnMessages().getERROR() != null
                                    && error.getReturnMessages().getERROR().length > 0
                                    && error.getReturnMessages().getERROR()[0] != null) {
                                scandocView.showTitle(error.getReturnMessages().getERROR()[0].getMessage());
                            } else {
                                scandocView.showTitle(ErrorMapUtils.generalErrors.get("GENERIC_ERROR"));
                            }
                        }
                    };
                    if (isResumed()) {
                        showRunnable.run();
                    } else {
                        runWhenResumed(showRunnable);
                    }
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseVariazioneDocumentiSimulation response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    Runnable showRunnable = new Runnable() {
                        @Override
                        public void run() {
                            scandocView.showEmptyState();
                            scandocView.showChangeSimulation(response);
                        }
                    };
                    if (isResumed()) {
                        showRunnable.run();
                    } else {
                        runWhenResumed(showRunnable);
                    }
                }
            }
        };
        Repository.getInstance().variazioneDocumentiSimulation(requestVariazioneDocumentiSimulation, context);
    }

    /**
     * Mirrors insertDocument step for step, except that errors outside the three known maps end in
     * showChangeError.
     */
    @Override
    public void changeDocuments(RequestVariazioneDocumenti requestVariazioneDocumenti, Context context, String pinOtp) {
        scandocView.showSuccess();
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorVariazioneDocumenti error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    Runnable showRunnable = new Runnable() {
                        @Override
                        public void run() {
                            scandocView.showConfirmation();
                            String errorKey = ErrorNetwork.findErrorKey(error);
                            // A key in generalErrors or pinErrors goes to showDocumentError. A key
                            // only in smsCodeErrors gives showDone and showSaveError, and any
                            // other key gives showDone and showChangeError.
                            if (ErrorMapUtils.generalErrors.containsKey(errorKey) || ErrorMapUtils.pinErrors.containsKey(errorKey)) {
                                scandocView.showDocumentError(error);
                            } else if (ErrorMapUtils.smsCodeErrors.containsKey(errorKey)) {
                                scandocView.showDone();
                                scandocView.showSaveError(error);
                            } else {
                                scandocView.showDone();
                                scandocView.showChangeError(error);
                            }
                        }
                    };
                    if (isResumed()) {
                        showRunnable.run();
                    } else {
                        runWhenResumed(showRunnable);
                    }
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseVariazioneDocumenti response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    Runnable showRunnable = new Runnable() {
                        @Override
                        public void run() {
                            scandocView.showConfirmation();
                            scandocView.showDone();
                            // Only an exit code equal to "OK" takes the success branch, which
                            // shows loading and clears the cached "DETTAGLIO_ANAGRAFICA" entry.
                            if (response == null || response.getExitCode() == null || !"OK".equals(response.getExitCode())) {
                                scandocView.showMessage(response.getMessage());
                            } else {
                                scandocView.showLoading();
                                SessionDataManager.getInstance().removeCached("DETTAGLIO_ANAGRAFICA");
                            }
                        }
                    };
                    if (isResumed()) {
                        showRunnable.run();
                    } else {
                        runWhenResumed(showRunnable);
                    }
                }
            }
        };
        Repository.getInstance().variazioneDocumenti(requestVariazioneDocumenti, context);
    }

    /**
     * Requests the device settings for this device's ID. The success path and the error path both
     * start by setting the empty state, then pick the next screen.
     */
    @Override
    public void loadScandocs() {
        scandocView.hideLoading();
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        scandocView.showEmptyState();
                        applyDeviceState(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                scandocView.showEmptyState();
                                applyDeviceState(response);
                            }
                        });
                    }
                }
            }

            // Without touch ID the stored touch accounts are dropped and PIN entry is shown.
            private void applyDeviceState(ResponseStatoImpostazioniDevice device) {
                // Decision table: touch ID and dispositive both enabled gives showCancelled, and
                // touch ID alone gives showCheck. With touch ID disabled, the stored touch
                // accounts are deleted, the stored fingerprint is set to null, and then showCheck
                // is shown.
                if (device.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (device.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        scandocView.showCancelled();
                    } else {
                        scandocView.showCheck();
                    }
                } else {
                    otpManager.deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(scandocView.getContext(), null);
                    scandocView.showCheck();
                }
            }

            // A failed settings lookup falls back to showCheck, the same screen as the no-touch-ID
            // case, but leaves the stored accounts and fingerprint untouched.
            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorStatoImpostazioniDevice error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        scandocView.showEmptyState();
                        scandocView.showCheck();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                scandocView.showEmptyState();
                                scandocView.showCheck();
                            }
                        });
                    }
                }
            }
        };
        // The device ID comes from AndroidUtils using the view's context, so the view must still
        // be attached when this runs.
        Repository.getInstance().loadImpostazioniDevice(scandocView.getContext(), AndroidUtils.getDeviceId(scandocView.getContext()));
    }

    /**
     * True only for a stored token that is non-null and non-empty. Null or "" gives false.
     */
    @Override
    public boolean isDocumentValid() {
        String insertDocumentCodeChallange = Repository.getInstance().getStoredToken2(scandocView.getContext());
        return insertDocumentCodeChallange != null && !insertDocumentCodeChallange.isEmpty();
    }

    /**
     * Depends only on whether the OTPManager holds any accounts, the same check isUploadReady
     * makes.
     */
    @Override
    public boolean isFormComplete() {
        return otpManager.hasAccounts();
    }

    /**
     * Generates a PIN OTP from the ip argument. A result that StringUtils.isBlank rejects is not
     * passed to the view, so onOtpComplete receives only a non-blank PIN; the context argument is
     * not read.
     */
    @Override
    public void loadDocumentByCode(Context context, String ip) {
        String pinOTP = otpManager.generatePinOtp(ip);
        if (!StringUtils.isBlank(pinOTP)) {
            scandocView.onOtpComplete(pinOTP);
        }
    }

    @Override
    public boolean hasPendingChanges() {
        return confirmed;
    }

    /**
     * Same result as isFormComplete: true once the OTPManager has at least one account.
     */
    @Override
    public boolean isUploadReady() {
        return otpManager.hasAccounts();
    }

    /**
     * Only stores the ID in pendingCode; it sends no request and changes no view state.
     */
    @Override
    public void checkDocument(String accountID) {
        pendingCode = accountID;
    }

    /**
     * Requests the province list; the response goes to showProvinces and a failure to
     * showNetworkError, both unregistering first.
     */
    @Override
    public void loadDocuments(Context context) {
        // These handlers deliver straight to the view, without the destroyed and resumed checks
        // used by the other flows.
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(ErrorGetProvinces error) {
                eventBus.unregister(this);
                scandocView.showNetworkError(error);
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(ResponseGetProvinces response) {
                eventBus.unregister(this);
                scandocView.showProvinces(response);
            }
        };
        Repository.getInstance().loadProvinces(context);
    }

    /**
     * Requests the comuni list for provinceId and shows it through showComuni, or shows the
     * network error. Like loadDocuments, it delivers without the destroyed and resumed checks.
     */
    @Override
    public void deleteDocument(Context context, String provinceId) {
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(ErrorGetComuni error) {
                eventBus.unregister(this);
                scandocView.showNetworkError(error);
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(ResponseGetComuni response) {
                eventBus.unregister(this);
                scandocView.showComuni(response);
            }
        };
        Repository.getInstance().loadComuni(context, provinceId);
    }
}
