/*
 * Runs a device's first-access activation. It loads the country dialing prefixes and uses them to
 * split a stored phone number. It checks the number against the holder code and birth date, then
 * checks the device clock against the server and creates PIN and OTS credentials. It then
 * generates an OTP through OTPManager, activates access, registers device tokens and reports the
 * device location. Most server calls are sent through Repository, and the result comes back on an
 * event bus to an anonymous BusNetworkListener, which unregisters itself, drops the result if the
 * presenter is destroyed, and holds UI work in runWhenResumed until the view is resumed.
 * attachView must run before restoreState, because restoreState reads the view's context.
 */
package com.velvonia.applogic.presenters;

import android.location.Location;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.FirstAccessContracts;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.CookieHandler;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.aggiornaaccessodevice.AggiornaAccessoDeviceHelper;
import com.velvonia.model.networking.services.aggiornaaccessodevice.RequestAggiornaAccessoDevice;
import com.velvonia.model.networking.services.attivaprimoaccesso.ErrorAttivaPrimoAccesso;
import com.velvonia.model.networking.services.attivaprimoaccesso.RequestAttivaPrimoAccesso;
import com.velvonia.model.networking.services.attivaprimoaccesso.RequestAttivaPrimoAccessoPayload;
import com.velvonia.model.networking.services.attivaprimoaccesso.ResponseAttivaPrimoAccesso;
import com.velvonia.model.networking.services.checkRicordami.ErrorCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.PayloadCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.RequestCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkTime.ErrorCheckTime;
import com.velvonia.model.networking.services.checkTime.RequestCheckTimePayload;
import com.velvonia.model.networking.services.checkTime.ResponseCheckTime;
import com.velvonia.model.networking.services.checknumcell.ErrorCheckNumCell;
import com.velvonia.model.networking.services.checknumcell.Numero;
import com.velvonia.model.networking.services.checknumcell.RequestCheckNumCell;
import com.velvonia.model.networking.services.checknumcell.RequestCheckNumCellPayload;
import com.velvonia.model.networking.services.checknumcell.ResponseCheckNumCell;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.createpinots.ErrorCreatePinOts;
import com.velvonia.model.networking.services.createpinots.RequestCreatePinOts;
import com.velvonia.model.networking.services.createpinots.RequestCreatePinOtsPayload;
import com.velvonia.model.networking.services.createpinots.ResponseCreatePinOts;
import com.velvonia.model.networking.services.devicetokens.ErrorDeviceTokens;
import com.velvonia.model.networking.services.devicetokens.ResponseDeviceTokens;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getcountries.ErrorGetCountries;
import com.velvonia.model.networking.services.getcountries.Prefisso;
import com.velvonia.model.networking.services.getcountries.RequestGetCountriesPublic;
import com.velvonia.model.networking.services.getcountries.RequestPayloadGetCountriesPublic;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.notificator.DeviceTokenProfile;
import com.velvonia.model.networking.services.notificator.RequestAddDeviceTokenProfile;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.views.utils.NfcUtils;

import hugo.weaving.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FirstAccessPresenter extends BasePresenter implements FirstAccessContracts.ActionsListener {
    /**
     * Set only by attachView, which casts the generic BaseView to this contract; every UI call and
     * every Context lookup below goes through it, so it must be attached before any other method
     * runs.
     */
    private FirstAccessContracts.View view;
    /**
     * Produces the device time sent in the clock check as date, time and a numeric zone offset
     * such as +0100, so the server can compare it with its own UTC time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ITALY);
    /**
     * Created in restoreState and closed in onDestroy. It generates the OTP from the server seed
     * and wipes all OTP accounts when activation or the remember-token check fails.
     */
    private OTPManager otpManager;
    /**
     * Stays null until the first successful country fetch, and is then kept for the presenter's
     * lifetime with every international prefix already normalized, so later calls to
     * checkCellNumber skip the network.
     */
    private List<Country> countries;

    @Override
    public void restoreState(@Nullable PresenterBundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Reads view.getContext(), so attachView has to have run first; the manager built here is
        // the one used by the whole OTP chain.
        otpManager = new OTPManager(view.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the manager opened in restoreState, which must therefore have run before
        // destruction.
        otpManager.close();
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (FirstAccessContracts.View) view;
    }

    @Override
    public boolean isTermsAccepted() {
        // Acceptance of the terms is stored as the repository's PIN-enabled flag, which onNextStep
        // sets, so these two methods read and write the same persisted value.
        return Repository.getInstance().isPinEnabled(view.getContext());
    }

    @Override
    public void onNextStep() {
        Repository.getInstance().enablePin(view.getContext());
    }

    @Override
    public void checkCellNumber(final String telNumber) {
        // The country list is fetched only while the cache is empty. Once it is filled, the number
        // is split straight away without showing progress.
        if (countries == null) {
            view.showProgress();
            new BusNetworkListener(this, eventBus) {
                @DebugLog
                @SuppressWarnings("unused")
                public void onEventMainThread(ResponseGetCountries response) {
                    // Unregistering first makes this listener handle exactly one event, whether it
                    // is the response or the error.
                    eventBus.unregister(this);
                    if (!isDestroyed()) {
                        countries = response.getPayload();

                        // Normalizza i prefissi internazionali: "+" diventa "00" e si tolgono i trattini
                        for (Country country : countries) {
                            Prefisso prefisso = country.getPrefisso();
                            if (prefisso != null && prefisso.getPrefissoInternazionale() != null) {
                                // Brings prefixes into the same form as the stored numbers: "+39"
                                // becomes "0039", and "+1-264" becomes "001264".
                                prefisso.setPrefissoInternazionale(prefisso.getPrefissoInternazionale().replace("+", "00").replace("-", ""));
                                country.setPrefisso(prefisso);
                            }
                        }

                        // The same pattern recurs throughout: UI work runs at once if the view is
                        // resumed, or else is queued to run when it resumes, so no dialog is
                        // touched while the screen is paused.
                        if (isResumed()) {
                            view.dismissDialog();
                            showNumberWithPrefix(telNumber);
                        } else {
                            runWhenResumed(new Runnable() {
                                @Override
                                public void run() {
                                    view.dismissDialog();
                                    showNumberWithPrefix(telNumber);
                                }
                            });
                        }
                    }
                }

                @DebugLog
                @SuppressWarnings("unused")
                public void onEventMainThread(ErrorGetCountries error) {
                    eventBus.unregister(this);
                    if (!isDestroyed()) {
                        if (isResumed()) {
                            view.dismissDialog();
                            view.showDialog(null, view.getContext().getString(R.string.generic_error_message));
                        } else {
                            runWhenResumed(new Runnable() {
                                @Override
                                public void run() {
                                    view.dismissDialog();
                                    view.showDialog(null, view.getContext().getString(R.string.generic_error_message));
                                }
                            });
                        }
                    }
                }
            };

            RequestGetCountriesPublic request = new RequestGetCountriesPublic();
            RequestPayloadGetCountriesPublic payload = new RequestPayloadGetCountriesPublic();
            // The public country request is sent with empty SEPA, bank and bt filters.
            payload.setAderenteSepa("");
            payload.setBankCode("");
            payload.setBt("");

            request.setPayload(payload);
            Repository.getInstance().loadCountriesPublic(request);
        } else {
            showNumberWithPrefix(telNumber);
        }
    }

    @Override
    public void submitRegistration(final String bt, final String cellNumber, final String day, final String month, final String year, final String prefix) {
        // The progress shown here is closed by dismissDialog in each result handler below.
        view.showProgress();

        RequestCheckNumCell request = new RequestCheckNumCell();
        RequestCheckNumCellPayload payload = new RequestCheckNumCellPayload();
        Numero numero = new Numero();
        // The prefix goes in the international-prefix field; the separate area-code field is sent
        // empty.
        numero.setPrefissoInternazionale(prefix);
        numero.setPrefissoTelefono("");
        numero.setNumeroTelefono(cellNumber);
        payload.setNumero(numero);
        payload.setBt(bt);
        payload.setClientSecret("YOUR_CLIENT_SECRET");
        payload.setAbi("");
        payload.setDay(day);
        payload.setMonth(month);
        payload.setYear(year);
        payload.setClientId("YOUR_CLIENT_ID");
        request.setPayload(payload);

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorCheckNumCell error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        handleCheckNumCellError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handleCheckNumCellError(error);
                            }
                        });
                    }
                }
            }

            // Maps the server's error code, read from the error message, to a UI reaction. The two
            // warning codes first move focus and then still go through the chain below, where they
            // land in the final field-error branch.
            private void handleCheckNumCellError(final ErrorCheckNumCell error) {
                view.dismissDialog();

                String code = error.getMessage();

                if ("LOGIN_ERROR_WARN".equals(code) || "LOGIN_ERROR_WARN_0".equals(code)) {
                    view.requestFocus();
                }

                // The fixed holder-code and birth-date dialog is shown only when the view reports
                // the permission. Without it, LOGIN_ERROR falls through to the generic field
                // error.
                if ("LOGIN_ERROR".equals(code) && view.hasPermission()) {
                    view.showDialog(null, "Verifica che codice titolare e data di nascita inseriti siano corretti. Hai bisogno di aiuto? Parla con noi");
                } else if ("LOGIN_ERROR_6".equals(code)) {
                    view.showMessage(ErrorMapUtils.phoneErrors.get(code));
                } else if ("LOGIN_ERROR_3a".equals(code)) {
                    view.showCellError(bt);
                } else if ("LOGIN_ERROR_3b".equals(code)) {
                    view.hideKeyboard();
                } else {
                    // Uses the mapped phone message or a fixed fallback. Codes 3a and 3b are
                    // caught by earlier branches, so the flag passed in this branch works out to
                    // false.
                    view.showFieldError(null, ErrorMapUtils.phoneErrors.containsKey(code) ? ErrorMapUtils.phoneErrors.get(code) : "Ci scusiamo ma il servizio non è momentaneamente disponibile. Serve aiuto? Parla con la filiale online.", "LOGIN_ERROR_3a".equals(code) || "LOGIN_ERROR_3b".equals(code));
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseCheckNumCell response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.dismissDialog();
                        // The original bt, number and prefix are handed back with the response so
                        // the view can continue the registration with the same inputs.
                        view.showCellCheckResult(bt, cellNumber, prefix, response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissDialog();
                                view.showCellCheckResult(bt, cellNumber, prefix, response);
                            }
                        });
                    }
                }
            }
        };

        Repository.getInstance().checkNumCell(request);
    }

    /**
     * Richiede al server il controllo del tempo
     */
    @Override
    public void submitRegistrationData(final String bt, final String ots, final String pin, final String accessToken, final String trxOts, final String abi) {
        // Starts the chain of clock check, then PIN/OTS creation, then OTP generation and
        // activation; the progress shown here is closed only by an error handler or by the final
        // clearSessionData.
        view.showProgress();

        RequestCheckTimePayload payload = new RequestCheckTimePayload();
        payload.setBT(bt);
        // The device id sent here is the same one sent to createPinOts and the activation, so the
        // server links all three calls to the same device.
        payload.setDeviceID(AndroidUtils.getDeviceId(view.getContext()));
        payload.setDeviceTime(dateFormat.format(new Date()));

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseCheckTime response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    // The device status, held under the name deviceSecret, decides the branch in
                    // handleTimeCheck.
                    final String deviceSecret = response.getCheckTime().getDeviceStatus();
                    if (isResumed()) {
                        handleTimeCheck(deviceSecret, response.getCheckTime().getDifferenceInSeconds(), response.getCheckTime().getServerUTCEpoch());
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handleTimeCheck(deviceSecret, response.getCheckTime().getDifferenceInSeconds(), response.getCheckTime().getServerUTCEpoch());
                            }
                        });
                    }
                }
            }

            private void handleTimeCheck(String deviceSecret, String timeDifference, String serverUTCEpoch) {
                // The status is matched ignoring case. "OutOfSync" stores that status and shows
                // the time difference as the title, and the chain stops here. "Resync" continues
                // with the server epoch so the OTP is resynced. Any other value stores "InSync"
                // and continues with a null epoch.
                if (deviceSecret.equalsIgnoreCase("OutOfSync")) {
                    Repository.getInstance().saveSecret(view.getContext(), deviceSecret);

                    view.showTitle(timeDifference);
                } else if (deviceSecret.equalsIgnoreCase("Resync")) {
                    // Crea il pin e ots per la risincronizzazione
                    createPinOts(bt, ots, pin, accessToken, trxOts, abi, serverUTCEpoch);

                    Repository.getInstance().saveSecret(view.getContext(), "InSync");
                } else {
                    Repository.getInstance().saveSecret(view.getContext(), "InSync");
                    createPinOts(bt, ots, pin, accessToken, trxOts, abi, null);
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorCheckTime error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.dismissDialog();
                        view.showDialog(null, view.getContext().getString(R.string.generic_error_message));
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.dismissDialog();
                                view.showDialog(null, view.getContext().getString(R.string.generic_error_message));
                            }
                        });
                    }
                }
            }
        };

        Repository.getInstance().checkTime(payload);
    }

    /**
     * Sends the OTS and the chosen PIN, authorized with the caller's access token; a null abi is
     * sent as an empty string.
     */
    private void createPinOts(final String bt, final String ots, final String pin, final String accessToken, final String trxOts, final String abi, final String serverUTCEpoch) {
        RequestCreatePinOts request = new RequestCreatePinOts();
        RequestCreatePinOtsPayload payload = new RequestCreatePinOtsPayload();
        payload.setClientSecret("YOUR_CLIENT_SECRET");
        payload.setClientId("YOUR_CLIENT_ID");
        payload.setAbi(abi == null ? "" : abi);
        payload.setDeviceId(AndroidUtils.getDeviceId(view.getContext()));
        payload.setOts(ots);
        payload.setPin(pin);
        payload.setTrxots(trxOts);

        request.setPayload(payload);

        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorCreatePinOts error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        handlePinOtsError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handlePinOtsError(error);
                            }
                        });
                    }
                }
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseCreatePinOts response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // The server seed and the PIN feed OTP generation. serverUTCEpoch is non-null
                    // only on the "Resync" path, which lets the manager align with the server
                    // clock.
                    otpManager.resyncAndGenerateOtp(response.getPayload().getSeed(), null, pin, serverUTCEpoch, new OTPManager.OtpListener() {
                        @Override
                        public void onOtpGenerated(final String otp) {
                            // The virtual-users flag is set as soon as an OTP exists, before the
                            // activation request is answered.
                            Repository.getInstance().setUtentiVirtuali(view.getContext(), true);

                            // Activation is authorized with the access token returned by PIN/OTS
                            // creation, not with the token passed into createPinOts.
                            activateFirstAccess(bt, pin, otp, response.getPayload().getAccessToken());

                            // NFC data is cleared right after the activation request is sent,
                            // without waiting for its result.
                            NfcUtils.clearAllNfcData(view.getContext());
                        }
                    });
                }
            }
        };
        Repository.getInstance().createPinOts(request, accessToken);
    }

    @Override
    public void onBack() {
        // The stored first-level token is read before the cookies are cleared and is sent as the
        // remember value.
        final String accessToken = Repository.getInstance().getAccessTokenFirstLevel(view.getContext());

        ((CookieHandler) NetworkConfigurator.getInstance().getClient().cookieJar()).clearCookies();

        view.showProgress();

        RequestCheckRicordami request = new RequestCheckRicordami();
        PayloadCheckRicordami payload = new PayloadCheckRicordami();
        payload.setClientId("YOUR_CLIENT_ID");
        payload.setClientSecret("YOUR_CLIENT_SECRET");
        payload.setDeviceId(AndroidUtils.getDeviceId(view.getContext()));
        payload.setRicordami(accessToken);
        request.setPayload(payload);

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseCheckRicordami response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        handleRicordami(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handleRicordami(response);
                            }
                        });
                    }
                }
            }

            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorCheckRicordami error) {
                eventBus.unregister(this);

                // Stored tokens, session preferences and OTP accounts are wiped before the
                // isDestroyed check, so a failed remember check clears credentials even when no
                // view is left to update.
                Repository.getInstance().setAccessTokenFirstLevel(null, view.getContext());
                Repository.getInstance().saveFifteenthValue(null, view.getContext());
                Repository.getInstance().resetSessionPreferences(view.getContext());
                otpManager.deleteAllAccounts();

                if (!isDestroyed()) {
                    // Se riceve l'errore
                    if (isResumed()) {
                        exitFirstAccess();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                exitFirstAccess();
                            }
                        });
                    }
                }
            }
        };

        Repository.getInstance().checkRicordami(request);
    }

    /**
     * For example, with a cached prefix "0039", the number "00393331234567" is shown as
     * "3331234567" with prefix "0039". If no prefix matches, the keyboard is opened for manual
     * entry.
     */
    private void showNumberWithPrefix(String telNumber) {
        String prefix = findPrefix(telNumber);

        if (prefix != null) {
            view.showSubtitle(telNumber.substring(prefix.length()), prefix);
        } else {
            view.showKeyboard();
        }
    }

    /**
     * Returns the first country in list order whose prefix starts the number. For example, if
     * "001" appears before "001264", a number starting "001264" is matched to "001". It needs
     * countries to be loaded, which checkCellNumber ensures before calling it.
     */
    private String findPrefix(String cellNumber) {
        // E' possibile ottenere i prefissi solo dalla lista dei paesi che, viene restituita da public services.
        for (Country country : countries) {
            Prefisso prefissoObj = country.getPrefisso();
            if (prefissoObj != null && prefissoObj.getPrefissoInternazionale() != null && cellNumber.startsWith(prefissoObj.getPrefissoInternazionale())) {
                return prefissoObj.getPrefissoInternazionale();
            }
        }

        return null;
    }

    /**
     * Clears the first stored value and closes both the dialog and the progress indicator, leaving
     * the user on this screen.
     */
    private void exitFirstAccess() {
        Repository.getInstance().saveFirstValue(null, view.getContext());
        view.dismissDialog();
        view.hideProgress();
    }

    private void handleRicordami(ResponseCheckRicordami response) {
        // A successful remember check continues by loading the pre-login context with the token
        // from the response.
        loadContext(response);
    }

    /**
     * Final step of the chain. Success stores the new tokens and starts token registration and the
     * location update; failure undoes the stored credentials and the OTP accounts.
     */
    private void activateFirstAccess(final String bt, final String pin, final String otp, final String accessToken) {
        RequestAttivaPrimoAccesso request = new RequestAttivaPrimoAccesso();
        RequestAttivaPrimoAccessoPayload payload = new RequestAttivaPrimoAccessoPayload();
        payload.setClientId("YOUR_CLIENT_ID");
        payload.setClientSecret("YOUR_CLIENT_SECRET");
        payload.setDeviceId(AndroidUtils.getDeviceId(view.getContext()));
        payload.setOtp(otp);
        payload.setPin(pin);
        request.setPayload(payload);

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseAttivaPrimoAccesso response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // The remember value becomes the new first-level token, and bt is saved both
                    // as the fifteenth value and as the session's cached address.
                    Repository.getInstance().setAccessTokenFirstLevel(response.getPayload().getRicordami(), view.getContext());
                    Repository.getInstance().saveFifteenthValue(bt, view.getContext());
                    SessionDataManager.getInstance().setCachedAddress(bt);

                    Repository.getInstance().setAccessTokenSecondLevel(response.getPayload().getAccessToken(), view.getContext());

                    // Both calls start without waiting for each other; only the device-token
                    // result goes on to close the UI, through clearSessionData.
                    fetchDeviceTokens(response.getPayload().getAccessToken());

                    // Invia al server la posizione
                    updateAccessDevice();
                }
            }

            @SuppressWarnings("unused")
            @DebugLog
            public void onEventMainThread(final ErrorAttivaPrimoAccesso error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // On failure, the OTP accounts, stored bt, first-level token and session
                    // preferences are all reset, so a retry starts from a clean first access.
                    otpManager.deleteAllAccounts();

                    Repository.getInstance().saveFifteenthValue(null, view.getContext());
                    Repository.getInstance().setAccessTokenFirstLevel(null, view.getContext());
                    Repository.getInstance().resetSessionPreferences(view.getContext());

                    // Se riceve l'errore
                    if (isResumed()) {
                        handleActivationError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handleActivationError(error);
                            }
                        });
                    }
                }
            }
        };

        Repository.getInstance().attivaPrimoAccesso(request, accessToken);
    }

    /**
     * Closes the progress dialog and empties the form. If a notification deep link is pending, it
     * opens that link once and then clears the flag and the URI, so the link is not opened again.
     */
    private void clearSessionData() {
        view.dismissDialog();
        view.clearFields();

        if (SessionDataManager.getInstance().isNotificationsEnabled()) {
            SessionDataManager.getInstance().setLoginPersisted(false);
            view.openUri(SessionDataManager.getInstance().getDeepLinkUri());
            SessionDataManager.getInstance().setNotificationsEnabled(false);
            // The cast picks the Uri overload of setDeepLinkUri when passing null.
            SessionDataManager.getInstance().setDeepLinkUri((Uri) null);
        }
    }

    private void fetchDeviceTokens(String token) {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ResponseDeviceTokens response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    // The OTP profile is added only when the server returned a device token. The
                    // session UI is closed either way, and closed as well by the error handler
                    // below.
                    if (response.getDeviceToken() != null) {
                        addDeviceTokenProfile(response);
                    }

                    if (isResumed()) {
                        clearSessionData();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                clearSessionData();
                            }
                        });
                    }
                }
            }

            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorDeviceTokens error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        clearSessionData();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                clearSessionData();
                            }
                        });
                    }
                }
            }
        };

        Repository.getInstance().registerDeviceToken(view.getContext(), token);
    }

    /**
     * Subscribes the returned device token to a single notification profile with the code
     * "OTPVIRT". No listener is attached, so its outcome is not handled here.
     */
    public void addDeviceTokenProfile(ResponseDeviceTokens response) {
        RequestAddDeviceTokenProfile request = new RequestAddDeviceTokenProfile();
        ArrayList<DeviceTokenProfile> profiles = new ArrayList<>();

        DeviceTokenProfile deviceTokenProfile = new DeviceTokenProfile();
        deviceTokenProfile.setCodice("OTPVIRT");
        profiles.add(deviceTokenProfile);

        request.setProfiles(profiles);

        request.setDeviceToken(response.getDeviceToken().getDeviceToken());

        Repository.getInstance().addDeviceTokenProfile(view.getContext(), request);
    }

    /**
     * Maps the activation error code to a dialog. LOGIN_ERROR_WARN_1 first moves focus and still
     * gets the mapped or fallback dialog from the else branch.
     */
    private void handleActivationError(final ErrorAttivaPrimoAccesso error) {
        view.dismissDialog();
        String code = error.getMessage();

        if ("LOGIN_ERROR_WARN_1".equals(code)) {
            view.requestFocus();
        }

        // The same permission rule as for the phone check: without the permission, LOGIN_ERROR is
        // looked up in the login error map like any other code.
        if ("LOGIN_ERROR".equals(code) && view.hasPermission()) {
            view.showDialog(null, "Verifica che codice titolare e data di nascita inseriti siano corretti. Hai bisogno di aiuto? Parla con noi");
        } else {
            view.showDialog(null, ErrorMapUtils.okeyLoginErrors.containsKey(code) ? ErrorMapUtils.okeyLoginErrors.get(code) : "Ci scusiamo ma il servizio non è momentaneamente disponibile. Serve aiuto? Parla con la filiale online.");
        }
    }

    private void handlePinOtsError(final ErrorCreatePinOts error) {
        view.dismissDialog();
        String code = error.getMessage();

        // Unknown PIN/OTS error codes get the fixed fallback text.
        view.showDialog(null, ErrorMapUtils.newPinErrors.containsKey(code) ? ErrorMapUtils.newPinErrors.get(code) : "Ci scusiamo ma il servizio non è momentaneamente disponibile. Serve aiuto? Parla con la filiale online.");
    }

    @Override
    public void stopLoading(boolean retry) {
        view.setLoading(false);
    }

    @Override
    public void onReload() {
        view.showRetry();
    }

    /**
     * Stores the pre-login context payload in the session on success. Both success and error end
     * on the same reminder-check screen, so a context failure does not block the user.
     */
    private void loadContext(final ResponseCheckRicordami ricordami) {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ContextPojo response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    SessionDataManager.getInstance().setPendingContextPayload(response.getPayload());

                    // Se riceve la risposta
                    if (isResumed()) {
                        view.showReminderCheck(ricordami);
                        view.dismissDialog();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showReminderCheck(ricordami);
                                view.dismissDialog();
                            }
                        });
                    }
                }
            }

            @DebugLog
            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorGetContext error) {
                eventBus.unregister(this);
                if (isResumed()) {
                    view.showReminderCheck(ricordami);
                    view.dismissDialog();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.dismissDialog();
                            view.showReminderCheck(ricordami);
                        }
                    });
                }
            }
        };

        // Authorized with the access token from the remember-check response, not the stored
        // first-level token.
        Repository.getInstance().loadContextPrelogin(ricordami.getPayload().getAccessToken());
    }

    private void updateAccessDevice() {
        // The view's last known location decides which repository call reports the device access.
        Location lastLocation = view.getLocation();
        RequestAggiornaAccessoDevice request = AggiornaAccessoDeviceHelper.getBasePayload(view.getContext());

        if (lastLocation == null) {
            // With no location available, the location field is sent as an empty string on the
            // base payload.
            request.getPayload().getDevice().setLocalizzazioneUltimoAccesso("");
            Repository.getInstance().aggiornaAccessoDevice2(view.getContext(), request);
        } else {
            // When a location exists, it is passed separately to the repository call instead of
            // being set on the base payload here.
            Repository.getInstance().aggiornaAccessoDeviceWithLocation(view.getContext(), request, lastLocation);
        }
    }
}
