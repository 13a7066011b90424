/*
 * Presenter for the first-access activation flow, which is three server steps in sequence.
 * submitFullForm sends the phone check, checkCredentials sends the SMS code, and submitForm
 * creates the PIN. Each step keeps an access token from its response in a field, and the next step
 * sends it: accessToken goes with checkOts, otsAccessToken goes with createPinOtp, and
 * pinAccessToken is stored as the second-level token. The steps must therefore be called in that
 * order. The country-prefix list is also loaded once and cached. Every view update is skipped once
 * the presenter is destroyed, and deferred through runWhenResumed while it is not resumed.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.contracts.FirstAccessTradContracts;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checknumcell.ErrorCheckNumCell;
import com.velvonia.model.networking.services.checknumcell.Numero;
import com.velvonia.model.networking.services.checknumcell.RequestCheckNumCell;
import com.velvonia.model.networking.services.checknumcell.RequestCheckNumCellPayload;
import com.velvonia.model.networking.services.checknumcell.ResponseCheckNumCell;
import com.velvonia.model.networking.services.checkots.ErrorCheckOts;
import com.velvonia.model.networking.services.checkots.PayloadCheckOts;
import com.velvonia.model.networking.services.checkots.RequestCheckOts;
import com.velvonia.model.networking.services.checkots.ResponseCheckOts;
import com.velvonia.model.networking.services.createpinotp.ErrorCreatePinOtp;
import com.velvonia.model.networking.services.createpinotp.PayloadCreatePinOtp;
import com.velvonia.model.networking.services.createpinotp.RequestCreatePinOtp;
import com.velvonia.model.networking.services.createpinotp.ResponseCreatePinOtp;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getcountries.ErrorGetCountries;
import com.velvonia.model.networking.services.getcountries.Prefisso;
import com.velvonia.model.networking.services.getcountries.PrefixCountryWrapper;
import com.velvonia.model.networking.services.getcountries.RequestGetCountriesPublic;
import com.velvonia.model.networking.services.getcountries.RequestPayloadGetCountriesPublic;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.session.SessionDataManager;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class FirstAccessTradPresenter extends BasePresenter implements FirstAccessTradContracts.ActionsListener{

    /**
     * Set in attachView and used without null checks throughout, so the view must be attached
     * before any other call.
     */
    private FirstAccessTradContracts.View firstAccessView;

    /**
     * Cache of countries that have a prefix. It stays null until a successful countries response
     * arrives. The error fallback is not cached, so the next onCreateForm fetches again.
     */
    private List<PrefixCountryWrapper> prefixCountries;

    /**
     * Token returned by the phone-number check and sent by checkCredentials. If the check has not
     * succeeded, null is sent.
     */
    private String accessToken;

    /**
     * Token returned by the SMS-code check and sent by submitForm. It is null when that response
     * had no payload.
     */
    private String otsAccessToken;

    /**
     * Token returned by a non-"PG" create-PIN response. It is also saved as the second-level
     * access token.
     */
    private String pinAccessToken;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        firstAccessView = (FirstAccessTradContracts.View) view;
    }

    @Override
    public void onCreateForm() {
        LogUtils.logInfo("FirstAccessTradPresenter","getPrefixCountriesList called");
        // Fields are cleared and a network fetch is made only on the first load. Later calls
        // redisplay the cached list immediately and leave the fields untouched.
        if (prefixCountries == null) {
            firstAccessView.clearFields();

            BusNetworkListener countriesResponse = new BusNetworkListener(this, eventBus) {

                @DebugLog
                public void onEventMainThread(ResponseGetCountries event) {

                    eventBus.unregister(this);

                    if (!isDestroyed()) {

                        // The filtered list is cached before the resumed check. A response that
                        // lands while paused is therefore both shown on resume and available to
                        // later onCreateForm calls.
                        prefixCountries = filterPrefixCountries(event);

                        if (isResumed()) {
                            firstAccessView.requestFocus();
                            firstAccessView.showCountries(prefixCountries);
                        } else {
                            // While not resumed, the view update is queued until resume instead of
                            // touching the view now. The same pattern appears in every handler of
                            // this presenter.
                            runWhenResumed(new Runnable() {
                                @Override
                                public void run() {
                                    firstAccessView.requestFocus();
                                    firstAccessView.showCountries(prefixCountries);
                                }
                            });
                        }
                    }
                }

                @DebugLog
                public void onEventMainThread(ErrorGetCountries event) {

                    eventBus.unregister(this);

                    if (!isDestroyed()) {
                        if (isResumed()) {
                            firstAccessView.requestFocus();
                            // On error, the view receives a one-entry list built locally by
                            // defaultPrefixList.
                            firstAccessView.showCountries(defaultPrefixList(firstAccessView.getViewContext()));
                        } else {
                            runWhenResumed(new Runnable() {
                                @Override
                                public void run() {
                                    firstAccessView.requestFocus();
                                    firstAccessView.showCountries(defaultPrefixList(firstAccessView.getViewContext()));
                                }
                            });
                        }
                    }
                }
            };

            RequestGetCountriesPublic countriesRequest = new RequestGetCountriesPublic();
            RequestPayloadGetCountriesPublic payload = new RequestPayloadGetCountriesPublic();
            // The public countries request is sent with empty SEPA, bank-code and bt filters.
            payload.setAderenteSepa("");
            payload.setBankCode("");
            payload.setBt("");
            countriesRequest.setPayload(payload);

            Repository.getInstance().loadCountriesPublic(countriesRequest);

        } else {
            firstAccessView.showCountries(prefixCountries);
        }
    }

    private List<PrefixCountryWrapper> filterPrefixCountries(ResponseGetCountries fullCountries) {

        LogUtils.logInfo("FirstAccessTradPresenter","filterPrefix called");

        // The payload list is iterated directly, so a null payload would throw. Countries without
        // a prefix are dropped: for three countries where one has a null prefix, two wrappers are
        // returned, in the original order.
        List<Country> listCountry = fullCountries.getPayload();
        List<PrefixCountryWrapper> prefixList = new ArrayList<>();
        for (Country country : listCountry) {
            if (country.getPrefisso() != null) {
                prefixList.add(new PrefixCountryWrapper(country));
            }
        }

        return prefixList;
    }

    private List<PrefixCountryWrapper> defaultPrefixList(Context context) {

        // The single fallback entry takes its name and country code from string resources and is
        // marked as a SEPA member. The code is used both for the country and for its prefix.
        String defaultCountry = context.getString(R.string.italy_upper_case);
        String defaultCountryCode = context.getString(R.string.italy_code_upper_case);

        List<PrefixCountryWrapper> prefixList = new ArrayList<>();
        Country country = new Country();

        Prefisso prefix = new Prefisso();
        prefix.setPrefissoInternazionale("0039");
        prefix.setCodicePaese(defaultCountryCode);

        country.setCodice(defaultCountryCode);
        country.setAderenteSepa(true);
        country.setDenominazione(defaultCountry);
        country.setPrefisso(prefix);

        prefixList.add(new PrefixCountryWrapper(country));
        return prefixList;
    }

    @Override
    public void submitFullForm(final String bt, final String phoneNumber, final String internationalPrefix,
                               String abi, String day, String month, String year) {

        LogUtils.logInfo("FirstAccessTradPresenter","requestNumberCheck called");
        // Previous input errors are cleared before the number check is sent.
        firstAccessView.clearFields();

        RequestCheckNumCell request = new RequestCheckNumCell();
        RequestCheckNumCellPayload payload = new RequestCheckNumCellPayload();

        Numero numero = new Numero();
        numero.setPrefissoInternazionale(internationalPrefix);
        numero.setPrefissoTelefono(""); // non presente
        numero.setNumeroTelefono(phoneNumber);
        payload.setNumero(numero);
        payload.setBt(bt);
        payload.setClientSecret("<CLIENT_SECRET>");
        // A null ABI is sent as an empty string. submitForm applies the same rule.
        abi = (abi != null ? abi : "");
        payload.setAbi(abi);
        payload.setDay(day);
        payload.setMonth(month);
        payload.setYear(year);
        payload.setClientId("<CLIENT_ID>");

        request.setPayload(payload);

        BusNetworkListener responseListener = new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseCheckNumCell event) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    // The token is stored only if the presenter is not destroyed. A response
                    // received after destruction therefore leaves accessToken unchanged.
                    accessToken = event.getPayload().getAccessToken();

                    if (isResumed()) {
                        firstAccessView.requestFocus();
                        // The original bt, phone and prefix are passed back together with the
                        // response so the view can continue from the same inputs.
                        firstAccessView.showCellResult(bt, phoneNumber, internationalPrefix, event);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                firstAccessView.requestFocus();
                                firstAccessView.showCellResult(bt, phoneNumber, internationalPrefix, event);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorCheckNumCell event) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    if (isResumed()) {
                        showNumberCheckError(event);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                showNumberCheckError(event);
                            }
                        });
                    }
                }
            }

            private void showNumberCheckError(ErrorCheckNumCell event) {
                firstAccessView.requestFocus();
                // The error code travels in the event message. It is mapped to a user text through
                // ErrorMapUtils.phoneErrors, and any unmapped code gets the generic
                // unavailable-service text.
                String errorCode = event.getMessage();
                String errorMessage;
                if (ErrorMapUtils.phoneErrors.containsKey(errorCode)) {
                    errorMessage = ErrorMapUtils.phoneErrors.get(errorCode);
                } else {
                    errorMessage = "Ci scusiamo ma il servizio non è momentaneamente disponibile. Serve aiuto? Parla con la filiale online.";
                }

                // Choosing the dialog: the two WARN codes hide the progress indicator and show a
                // plain dialog. Other mapped codes, except LOGIN_ERROR_3, show the prefix dialog.
                // LOGIN_ERROR_3 and unmapped codes show a plain dialog; for example, an unknown
                // code "X" shows the generic text through showDialog.
                if ("LOGIN_ERROR_WARN".equals(errorCode)
                        || "LOGIN_ERROR_WARN_0".equals(errorCode)) {
                    firstAccessView.hideProgress();
                    firstAccessView.showDialog(null, errorMessage);
                } else if (ErrorMapUtils.phoneErrors.containsKey(errorCode) && !"LOGIN_ERROR_3".equals(errorCode)) {
                    firstAccessView.showPrefixDialog(null, errorMessage);
                } else {
                    firstAccessView.showDialog(null, errorMessage);
                }
            }
        };

        // First step of the flow, so no access token is sent with it.
        Repository.getInstance().checkNumCell(request);
    }

    @Override
    public void checkCredentials(String otsValue, String trxOtsValue) {

        LogUtils.logInfo("FirstAccessTradPresenter","requestCheckOts called");
        firstAccessView.clearFields();

        RequestCheckOts otsRequest = new RequestCheckOts();
        PayloadCheckOts payloadOts = new PayloadCheckOts();

        payloadOts.setOts(otsValue);
        payloadOts.setTrxots(trxOtsValue);
        payloadOts.setClientId("<CLIENT_ID>");
        payloadOts.setClientSecret("<CLIENT_SECRET>");
        otsRequest.setPayload(payloadOts);

        BusNetworkListener checkOtsListener = new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseCheckOts event) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    // The token is null when the response has no payload. Unlike accessToken, it
                    // is overwritten on every response received before destruction.
                    otsAccessToken = (event.getPayload() != null) ? event.getPayload().getAccessToken() : null;
                    String message = "";

                    // The view gets the name from the response, or an empty string when the
                    // payload or name is missing.
                    if (event != null && event.getPayload() != null && !TextUtils.isEmpty(event.getPayload().getNome())) {
                        message = event.getPayload().getNome();
                    }

                    // A final copy is needed so the deferred Runnable can capture the message.
                    final String nameCopy = message;

                    if (isResumed()) {
                        firstAccessView.requestFocus();
                        firstAccessView.showMessage(nameCopy);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                firstAccessView.requestFocus();
                                firstAccessView.showMessage(nameCopy);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorCheckOts event) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    if (isResumed()) {
                        showOtsError(event);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                showOtsError(event);
                            }
                        });
                    }
                }
            }

            private void showOtsError(ErrorCheckOts event) {

                firstAccessView.requestFocus();

                String errorCode = event.getMessage();
                String errorMessage;
                // Errors are mapped through ErrorMapUtils.smsCodeErrors, with the same generic
                // fallback text for unknown codes.
                if (ErrorMapUtils.smsCodeErrors.containsKey(errorCode)) {
                    errorMessage = ErrorMapUtils.smsCodeErrors.get(errorCode);
                } else {
                    errorMessage = "Ci scusiamo ma il servizio non è momentaneamente disponibile. Serve aiuto? Parla con la filiale online.";
                }

                // Mapped codes show the prefix dialog, except LOGIN_ERROR_4 and LOGIN_ERROR_5,
                // which show a plain dialog like unmapped codes do.
                if (ErrorMapUtils.smsCodeErrors.containsKey(errorCode)
                        && !"LOGIN_ERROR_4".equals(errorCode) && !"LOGIN_ERROR_5".equals(errorCode)) {
                    firstAccessView.showPrefixDialog(null, errorMessage);
                } else {
                    firstAccessView.showDialog(null, errorMessage);
                }
            }
        };

        // Sends the token saved by the phone-check step. It is null if checkCredentials runs
        // before that step has succeeded.
        Repository.getInstance().checkOts(otsRequest, accessToken);
    }

    @Override
    public void submitForm(final String bt, String pin, String otpCode, String abi) {

        LogUtils.logInfo("FirstAccessTradPresenter","requestCreatePinOtp called");

        firstAccessView.clearFields();

        RequestCreatePinOtp request = new RequestCreatePinOtp();
        PayloadCreatePinOtp payload = new PayloadCreatePinOtp();

        String clientId = "<CLIENT_ID>";
        String clientSecret = "<CLIENT_SECRET>";

        payload.setClientSecret(clientSecret);
        payload.setClientId(clientId);
        // Client credentials, ABI, OTP, PIN, bt and a fixed channel value are all sent in one
        // payload. The ABI defaults to an empty string.
        abi = (abi != null ? abi : "");
        payload.setAbi(abi);
        payload.setOtp(otpCode);
        payload.setPin(pin);
        payload.setBt(bt);
        payload.setChannel("02");
        request.setPayload(payload);

        BusNetworkListener responseListener = new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseCreatePinOtp event) {

                eventBus.unregister(this);

                // A response whose client type equals "PG", ignoring case, only closes the dialog.
                // No token is stored, no session fields change and activation is not confirmed.
                if (event != null && event.getPayload() != null && event.getPayload().getTipoCliente() != null && event.getPayload().getTipoCliente().equalsIgnoreCase("PG")) {
                    if (!isDestroyed()) {
                        if (isResumed()) {
                            firstAccessView.dismissDialog();
                        } else {
                            runWhenResumed(new Runnable() {
                                @Override
                                public void run() {
                                    firstAccessView.dismissDialog();
                                }
                            });
                        }
                        // Focus is requested immediately even when dismissDialog has been
                        // deferred.
                        firstAccessView.requestFocus();
                    }
                } else {

                    // Any other response, including a null event or payload, leaves the token null
                    // here, and that null value is still stored below.
                    pinAccessToken = (event != null && event.getPayload() != null) ? event.getPayload().getAccessToken() : null;

                    // Login persistence
                    SessionDataManager.getInstance().setLoginPersisted(false);
                    Repository.getInstance().setAccessTokenSecondLevel(pinAccessToken, firstAccessView.getViewContext());
                    SessionDataManager.getInstance().setCachedAddress(bt);

                    if (!isDestroyed()) {

                        if (isResumed()) {
                            firstAccessView.requestFocus();
                            firstAccessView.showProgress();
                            firstAccessView.confirmActivation();
                            // A pending push deep link is opened once, and then the notifications
                            // flag and the URI are cleared so that a later activation does not
                            // open it again.
                            if (SessionDataManager.getInstance().isNotificationsEnabled()) {
                                SessionDataManager.getInstance().setLoginPersisted(false);
                                // apertura contenuti push
                                firstAccessView.openUri(SessionDataManager.getInstance().getDeepLinkUri());
                                SessionDataManager.getInstance().setNotificationsEnabled(false);
                                SessionDataManager.getInstance().setDeepLinkUri((Uri)null);
                            }
                        } else {
                            // This deferred path repeats exactly the resumed branch above. Any
                            // change to one must be made to both.
                            runWhenResumed(new Runnable() {
                                @Override
                                public void run() {
                                    firstAccessView.requestFocus();
                                    firstAccessView.showProgress();
                                    firstAccessView.confirmActivation();
                                    if (SessionDataManager.getInstance().isNotificationsEnabled()) {
                                        SessionDataManager.getInstance().setLoginPersisted(false);
                                        // apertura contenuti push
                                        firstAccessView.openUri(SessionDataManager.getInstance().getDeepLinkUri());
                                        SessionDataManager.getInstance().setNotificationsEnabled(false);
                                        SessionDataManager.getInstance().setDeepLinkUri((Uri)null);
                                    }
                                }
                            });
                        }
                    }
                }
            }

            public void onEventMainThread(final ErrorCreatePinOtp event) {

                eventBus.unregister(this);

                if (!isDestroyed()) {

                    if (isResumed()) {
                        showCreatePinError(event);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                showCreatePinError(event);
                            }
                        });
                    }

                    // Focus is requested immediately, even when the error display itself is
                    // deferred until resume.
                    firstAccessView.requestFocus();
                }
            }

            private void showCreatePinError(ErrorCreatePinOtp event) {

                firstAccessView.requestFocus();
                String errorCode = event.getMessage();
                String errorMessage;
                // Error text comes from ErrorMapUtils.okeyErrors, with the generic text for
                // unknown codes.
                if (ErrorMapUtils.okeyErrors.containsKey(errorCode)) {
                    errorMessage = ErrorMapUtils.okeyErrors.get(errorCode);
                } else {
                    errorMessage = "Ci scusiamo ma il servizio non è momentaneamente disponibile. Serve aiuto? Parla con la filiale online.";
                }

                // LOGIN_ERROR_1 and LOGIN_ERROR_WARN_1 are wrapped in an ErrorNetwork and handed
                // to showError. Other mapped codes show the prefix dialog, except the two NEW_PIN
                // codes, which show a plain dialog like unmapped codes do.
                if ("LOGIN_ERROR_1".equals(errorCode)
                        || "LOGIN_ERROR_WARN_1".equals(errorCode)) {
                    ErrorNetwork tradError = new ErrorNetwork();
                    tradError.setError(errorMessage);
                    firstAccessView.showError(tradError, null, errorMessage);

                } else if (ErrorMapUtils.okeyErrors.containsKey(errorCode)
                        && !"NEW_PIN_ERROR".equals(errorCode) && !"NEW_PIN_FORMAT_ERROR".equals(errorCode)) {
                    firstAccessView.showPrefixDialog(null, errorMessage);
                } else {
                    firstAccessView.showDialog(null, errorMessage);
                }
            }
        };

        // Final step: it sends the token from the SMS-code check, so checkCredentials must have
        // succeeded before this call.
        Repository.getInstance().createPinOtp(request, otsAccessToken);
    }

    @Override
    public String getSelectedCountry() {
        // Returns the token kept from the create-PIN response. It is null until a non-"PG"
        // response has been handled.
        return pinAccessToken;
    }

    @Override
    public void stopLoading(boolean isError) {

        // The view's loading state is switched off whatever isError says. Nothing happens after
        // destruction, and the call is deferred while the presenter is not resumed.
        if (!isDestroyed()) {

            if (isResumed()) {
                firstAccessView.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        firstAccessView.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {

        // Shows the retry state under the same lifecycle rules: skipped once destroyed, deferred
        // until resume.
        if (!isDestroyed()) {

            if (isResumed()) {
                firstAccessView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        firstAccessView.showRetry();
                    }
                });
            }
        }
    }
}
