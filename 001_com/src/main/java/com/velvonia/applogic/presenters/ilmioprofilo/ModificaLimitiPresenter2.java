/*
 * Runs the screen for changing withdrawal limits: it checks the device's security settings,
 * fetches the current limit list, sends the edited limits for a simulation, then confirms them
 * with one-time codes. Each request first creates a one-shot BusNetworkListener for its success
 * and error events and then calls Repository; the result arrives later as an event on the main
 * thread. Every handler unregisters its listener and does nothing once the presenter is destroyed;
 * view updates are run now if resumed, otherwise queued with runWhenResumed. The simulation
 * response supplies idOp and push, and checkLimit and selectLimit supply otp and ots;
 * confirmLimits copies all four into its request, so those calls must come before it. attachView
 * must run before restoreState, because restoreState builds the OTPManager from the view's
 * context.
 */
package com.velvonia.applogic.presenters.ilmioprofilo;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.ilmioprofilo.ModificaLimitiContract;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.GenericPayload;
import com.velvonia.model.networking.services.prelievolimiti.ErrorPrelievoLimiti;
import com.velvonia.model.networking.services.prelievolimiti.ListaLimiti;
import com.velvonia.model.networking.services.prelievolimiti.Payload;
import com.velvonia.model.networking.services.prelievolimiti.PrelievoLimitiResponse;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.networking.services.variazionelimiti.request.VariazioneLimitiRequest;
import com.velvonia.model.networking.services.variazionelimiti.request.VariazioneLimitiRequestPayload;
import com.velvonia.model.networking.services.variazionelimiti.response.ErrorVariazioneLimiti;
import com.velvonia.model.networking.services.variazionelimiti.response.VariazioneLimitiResponse;
import com.velvonia.model.networking.services.variazionelimitisimulation.ErrorVariazioneLimitiSimulation;
import com.velvonia.model.networking.services.variazionelimitisimulation.VariazioneLimitiSimulationResponse;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ModificaLimitiPresenter2 extends BasePresenter implements ModificaLimitiContract.ActionsListener {

    /**
     * Set only by attachView; every other method reads it, so attachView must come first.
     */
    private ModificaLimitiContract.View limitsView;

    /**
     * Built in restoreState and closed in onDestroy; isSaving, formatLimit and the simulation
     * handler read it, so restoreState must run before them.
     */
    private OTPManager otpManager;
    /**
     * otp is written by checkLimit and idOp by the simulation success handler; both stay null
     * until then and are copied into the confirmation payload.
     */
    protected String otp, idOp;
    protected String ots = ""; // init with empty String
    /**
     * Written both by validateLimit and by the simulation success handler, so the later of the two
     * wins.
     */
    private String authType;
    /**
     * Taken from the simulation's tech payload and sent back unchanged in the confirmation payload
     * through getPush.
     */
    private String push = "";
    /**
     * Set from the simulation's OTP flag only on the OTS branch, and reported to callers through
     * isLoading.
     */
    protected boolean otpRequired = false;

    @Override
    public void restoreState(@Nullable PresenterBundle bundle) {
        super.restoreState(bundle);

        // Reads limitsView, so attachView must already have been called.
        this.otpManager = new OTPManager(limitsView.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the OTPManager opened in restoreState.
        this.otpManager.close();
    }

    /**
     * Handles any ErrorNetwork event by hiding the spinner and passing the error to the view;
     * unlike the listener callbacks below, it checks neither destroyed nor resumed state.
     */
    public void onEventMainThread(ErrorNetwork e) {
        limitsView.hideLoading();
        limitsView.showNetworkError(e);
    }

    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        // The cast throws ClassCastException if the view does not implement
        // ModificaLimitiContract.View.
        this.limitsView = (ModificaLimitiContract.View) v;
    }

    /**
     * Sorts the list in place, ascending by group order; Collections.sort is stable, so limits in
     * the same group keep their server order. Example: group orders 3, 1, 3, 2 become 1, 2, 3, 3,
     * and the two limits with order 3 stay in their original order.
     */
    private void sortLimits(List<ListaLimiti> allLimits) {
        // ascending by group order
        Collections.sort(allLimits, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareLimits((ListaLimiti) o1, (ListaLimiti) o2);
            }

            // Returns -1, 0 or 1 from explicit comparisons of the two group orders.
            public int compareLimits(ListaLimiti g1, ListaLimiti g2) {
                if (g1.getGruppo().getOrder() > g2.getGruppo().getOrder()) {
                    return 1;
                } else if (g1.getGruppo().getOrder() < g2.getGruppo().getOrder()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }

    @Override
    public void loadLimits() {
        // Both handlers below hide this spinner, whether at once or on resume.
        limitsView.showLoading();
        new BusNetworkListener(this, this.eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseStatoImpostazioniDevice e) {
                // Unregisters first, so a later event of the same type is not handled by this
                // stale listener.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        limitsView.hideLoading();
                        handleDeviceStatus(e);
                    } else {
                        // Deferred until resume so the view is not touched while the screen is
                        // paused; the event is captured by the closure.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                limitsView.hideLoading();
                                handleDeviceStatus(e);
                            }
                        });
                    }
                }
            }

            // Touch ID on and device enabled closes the screen; Touch ID on and device disabled
            // refreshes it; Touch ID off deletes the touch accounts, sets the stored fingerprint
            // token to null and refreshes.
            private void handleDeviceStatus(ResponseStatoImpostazioniDevice e) {
                if (e.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (e.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        limitsView.finishScreen();
                    } else {
                        limitsView.refreshScreen();
                    }
                } else {
                    // touch ID is off: drop the stored touch credentials
                    otpManager.deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(limitsView.getContext(), null);
                    limitsView.refreshScreen();
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorStatoImpostazioniDevice e) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        limitsView.hideLoading();
                        limitsView.refreshScreen();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                limitsView.hideLoading();
                                limitsView.refreshScreen();
                            }
                        });
                    }
                }
            }
        };

        // Sent only after the listener above exists, so the response event has a receiver.
        Repository.getInstance().loadImpostazioniDevice(limitsView.getContext(), AndroidUtils.getDeviceId(limitsView.getContext()));
    }

    @Override
    public boolean isValid() {
        final String token = Repository.getInstance().getStoredToken2(limitsView.getContext());

        // True only for a non-null, non-empty stored token.
        return token != null && !token.isEmpty();
    }

    @Override
    public void validateLimit(String selected) {
        // Stores the selection as authType; a later simulation success may overwrite it.
        this.authType = selected;
    }

    @Override
    public void openLimits(final Context context) {
        limitsView.showLoading();
        new BusNetworkListener(this, this.eventBus) {
            public void onEventMainThread(PrelievoLimitiResponse e) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        limitsView.hideLoading();
                        // The list is sorted and shown only when the response, its payload and its
                        // list are all present and the list is not empty; otherwise the spinner is
                        // hidden and nothing is shown.
                        if (e != null && e.getPayload() != null && e.getPayload().getListaLimiti() != null && !e.getPayload().getListaLimiti().isEmpty()) {
                            // Sorting mutates the response's own list, which is the same list
                            // handed to showLimits.
                            sortLimits(e.getPayload().getListaLimiti());
                            limitsView.showLimits(e.getPayload().getListaLimiti());
                        }
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                limitsView.hideLoading();
                                if (e != null && e.getPayload() != null && e.getPayload().getListaLimiti() != null && !e.getPayload().getListaLimiti().isEmpty()) {
                                    sortLimits(e.getPayload().getListaLimiti());
                                    limitsView.showLimits(e.getPayload().getListaLimiti());
                                }
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorPrelievoLimiti e) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        limitsView.hideLoading();
                        // Shows the first server error message; this requires the ERROR array to
                        // hold at least one entry.
                        limitsView.showSelected(e.getReturnMessages().getERROR()[0].getMessage());
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                limitsView.hideLoading();
                                limitsView.showSelected(e.getReturnMessages().getERROR()[0].getMessage());
                            }
                        });
                    }
                }
            }
        };

        // The limit list is fetched with an empty generic payload.
        GenericPayload requestPayload = new GenericPayload();

        Repository.getInstance().prelievoLimiti(context, requestPayload);
    }

    /**
     * Wraps the edited list in the same response shape that openLimits receives, and that object
     * is sent as the simulation request.
     */
    private PrelievoLimitiResponse buildSimulationResponse(List<ListaLimiti> limiti) {
        final PrelievoLimitiResponse response = new PrelievoLimitiResponse();
        final Payload payload = new Payload();
        payload.setListaLimiti(limiti);
        response.setPayload(payload);
        return response;
    }

    @Override
    public void saveLimits(final Context context, List<ListaLimiti> limiti) {
        limitsView.showLoading();

        final PrelievoLimitiResponse request = buildSimulationResponse(limiti);
        new BusNetworkListener(this, this.eventBus) {
            public void onEventMainThread(final VariazioneLimitiSimulationResponse e) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // The spinner is hidden and idOp and push are stored even while paused, so
                    // confirmLimits has them whatever the lifecycle state.
                    limitsView.hideLoading();
                    setIdOp(e.getPayload().getIdOp());
                    setPush(e.getTechPayload().getPUSH());
                    if (isResumed()) {
                        // If OTS is non-null, non-empty and not the literal "false", the OTP flag
                        // is recorded and the OTS value is shown as field error 2. Otherwise the
                        // app asks for authentication; for example, an OTS of "false" or "" takes
                        // the authentication branch.
                        if (e.getTechPayload().getOTS() != null && !e.getTechPayload().getOTS().isEmpty() && !"false".equals(e.getTechPayload().getOTS())) {
                            otpRequired = e.getTechPayload().isOTP();
                            limitsView.showFieldError(2, e.getTechPayload().getOTS());
                        } else {
                            // Picks "SW" when the OTPManager holds accounts and "PS" otherwise,
                            // then tells the view whether accounts exist.
                            authType = isSaving() ? "SW" : "PS";
                            limitsView.requestAuthentication(otpManager.hasAccounts());
                        }
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                if (e.getTechPayload().getOTS() != null && !e.getTechPayload().getOTS().isEmpty() && !"false".equals(e.getTechPayload().getOTS())) {
                                    otpRequired = e.getTechPayload().isOTP();
                                    limitsView.showFieldError(2, e.getTechPayload().getOTS());
                                } else {
                                    authType = isSaving() ? "SW" : "PS";
                                    limitsView.requestAuthentication(otpManager.hasAccounts());
                                }
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorVariazioneLimitiSimulation e) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    limitsView.hideLoading();
                    // The warning is shown only when resumed; nothing is queued for later, but the
                    // spinner above is still hidden.
                    if (isResumed()) {

                        // Each link is null-checked before element 0 is read, so a malformed error
                        // falls back to the generic message.
                        if (e != null && e.getReturnMessages() != null && e.getReturnMessages().getERROR() != null && e.getReturnMessages().getERROR().length > 0 && e.getReturnMessages().getERROR()[0] != null) {
                            limitsView.showWarning(e.getReturnMessages().getERROR()[0].getMessage());
                        } else {
                            limitsView.showWarning(ErrorMapUtils.generalErrors.get("GENERIC_ERROR"));
                        }
                    }
                }
            }
        };

        Repository.getInstance().variazioneLimitiSimulation(context, request);
    }

    @Override
    public void confirmLimits(final Context context, List<ListaLimiti> limiti) {
        // The view is told the limits are saved before the request is sent and before any result
        // arrives.
        limitsView.onSaved();
        new BusNetworkListener(this, this.eventBus) {
            public void onEventMainThread(final VariazioneLimitiResponse e) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // The dialog is shown when the result arrives; on the resumed path it is
                    // hidden again straight away, before the outcome is reported.
                    limitsView.showDialog();
                    if (isResumed()) {
                        limitsView.hideDialog();
                        // Only an exit code equal to "OK" clears the input; a missing response, a
                        // null code or any other code shows the generic error.
                        if (e != null && e.getExitCode() != null && "OK".equals(e.getExitCode())) {
                            limitsView.clearInput();
                        } else {
                            limitsView.showInfo(ErrorMapUtils.generalErrors.get("GENERIC_ERROR"));
                        }
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                limitsView.hideDialog();
                                if (e != null && e.getExitCode() != null && "OK".equals(e.getExitCode())) {
                                    limitsView.clearInput();
                                } else {
                                    limitsView.showInfo(ErrorMapUtils.generalErrors.get("GENERIC_ERROR"));
                                }
                            }
                        });
                    }


                }
            }

            public void onEventMainThread(final ErrorVariazioneLimiti e) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    limitsView.showDialog();
                    if (isResumed()) {
                        // The error key is the exception message, or the first server error's
                        // messageKey if that message is null or empty.
                        String error = e.getMessage();
                        if ((error == null || error.isEmpty()) && e.getReturnMessages() != null && e.getReturnMessages().getERROR() != null && e.getReturnMessages().getERROR().length > 0 && e.getReturnMessages().getERROR()[0] != null) {
                            error = e.getReturnMessages().getERROR()[0].getMessageKey();
                        }

                        // General and PIN errors go to showNetworkError with the dialog left open;
                        // SMS-code errors close the dialog and go to showError; any other key
                        // closes the dialog and shows the mapped message as a warning.
                        if (ErrorMapUtils.generalErrors.containsKey(error) || (ErrorMapUtils.pinErrors.containsKey(error))) {
                            limitsView.showNetworkError(e);
                        } else if (ErrorMapUtils.smsCodeErrors.containsKey(error)) {
                            limitsView.hideDialog();
                            limitsView.showError(e);
                        } else {
                            limitsView.hideDialog();
                            limitsView.showWarning(ErrorMapUtils.getErrorMessage(e));
                        }
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                String error = e.getMessage();
                                if ((error == null || error.isEmpty()) && e.getReturnMessages() != null && e.getReturnMessages().getERROR() != null && e.getReturnMessages().getERROR().length > 0 && e.getReturnMessages().getERROR()[0] != null) {
                                    error = e.getReturnMessages().getERROR()[0].getMessageKey();
                                }

                                if (ErrorMapUtils.generalErrors.containsKey(error) || (ErrorMapUtils.pinErrors.containsKey(error))) {
                                    limitsView.showNetworkError(e);
                                } else if (ErrorMapUtils.smsCodeErrors.containsKey(error)) {
                                    limitsView.hideDialog();
                                    limitsView.showError(e);
                                } else {
                                    limitsView.hideDialog();
                                    limitsView.showWarning(ErrorMapUtils.getErrorMessage(e));
                                }
                            }
                        });
                    }

                }
            }
        };

        // Sent after the listener is registered; the request carries the otp, ots, idOp and push
        // collected earlier.
        Repository.getInstance().variazioneLimiti(context, buildVariazioneRequest(limiti));
    }

    /**
     * Copies otp, ots, idOp, push and the list into a new request; on a NullPointerException it
     * logs the throwable and returns null, which confirmLimits passes on to variazioneLimiti.
     */
    public VariazioneLimitiRequest buildVariazioneRequest(List<ListaLimiti> limiti) {
        VariazioneLimitiRequest request = null;

        try {
            request = new VariazioneLimitiRequest();
            final VariazioneLimitiRequestPayload payload = new VariazioneLimitiRequestPayload();

            payload.setOTP(otp);
            payload.setOTS(ots);
            payload.setIdOp(idOp);
            payload.setPush(getPush());

            payload.setListaLimiti(limiti);
            request.setPayload(payload);
        } catch (NullPointerException e) {
            LogUtils.logThrowable(e);
            request = null;
        }

        return request;
    }

    @Override
    public void checkLimit(String otpStatic) {
        // Stores the static OTP that buildVariazioneRequest sends as OTP.
        this.otp = otpStatic;
    }

    @Override
    public void selectLimit(String otpDinamico) {
        // Stores the dynamic code that buildVariazioneRequest sends as OTS.
        this.ots = otpDinamico;
    }

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    /**
     * Reports whether the OTPManager holds accounts; the same check picks authType after the
     * simulation.
     */
    @Override
    public boolean isSaving() {
        return this.otpManager.hasAccounts();
    }

    @Override
    public String formatLimit(String limit) {
        // Delegates to the OTPManager to derive a PIN-based OTP from the given value.
        return this.otpManager.generatePinOtp(limit);
    }

    @Override
    public boolean isLoading() {
        // Returns the OTP-required flag captured from the simulation response.
        return otpRequired;
    }

    @Override
    public void stopLoading(boolean cancel) {
        // Clears the view's loading state at once, with no lifecycle check.
        limitsView.setLoading(false);
    }

    @Override
    public void onReload() {
        // Asks the view for its retry state.
        limitsView.showRetry();
    }

    public String getPush() {
        // Holds the value most recently set by setPush, starting from the field's initial value.
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }
}
