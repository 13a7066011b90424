/*
 * Presenter for a profile-editing screen: it loads address data (provinces, comuni, CAP lists and
 * country phone prefixes), fills the view from the current anagrafica, verifies the edits, and
 * then runs a profile-update transaction. Every network call follows one pattern: an anonymous
 * BusNetworkListener declares onEventMainThread overloads for the success and error events, each
 * handler unregisters itself, skips all work once the presenter is destroyed, and defers view work
 * with runWhenResumed while paused; only then is the Repository request issued. attachView must
 * come before restoreState, which reads the view, and restoreState must come before anything that
 * uses otpManager or anagrafica. The transaction sent by openDatePicker is built from the email,
 * frazione and codice values that the setters and the verify response store beforehand.
 */
package com.velvonia.applogic.presenters.ilmioprofilo;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.ilmioprofilo.ModificaAltreInfoContracts;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcomuni.ErrorGetComuni;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getcountries.Prefisso;
import com.velvonia.model.networking.services.getcountries.PrefixCountryWrapper;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.model.networking.services.getelencocap.response.Cap;
import com.velvonia.model.networking.services.getelencocap.response.ElencoCapResponse;
import com.velvonia.model.networking.services.getelencocap.response.ErrorGetElencoCap;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.model.networking.services.ilmioprofilo.WrapperAddressInfo;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.ErrorTransactionUpdateProfileExecution;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.TransactionUpdateProfileExecutionRequest;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.TransactionUpdateProfileExecutionResponse;
import com.velvonia.model.networking.services.verifyuserprofileinformation.ErrorVerifyUserProfileInformation;
import com.velvonia.model.networking.services.verifyuserprofileinformation.response.VerifyuserProfileInformationResponse;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields used here but not declared here (anagrafica, eventBus, dirty, email, frazione, codice)
 * and the request builders come from the AbstractAnagraficaPresenter chain, so this class only
 * wires them to the screen's contract.
 */
public class ModificaAltreInfoPresenter extends AbstractAnagraficaPresenter implements ModificaAltreInfoContracts.ActionsListener {

    /**
     * Typed handle to the screen, obtained by casting in attachView; it stays null until
     * attachView runs.
     */
    private ModificaAltreInfoContracts.View view;
    /**
     * Created in restoreState from the view's context and closed in onDestroy, so restoreState
     * must run before onDestroy and before any OTP or account call.
     */
    private OTPManager otpManager;
    /**
     * Written by selectComune and by the verify-response handler, which sets "SW" when the OTP
     * manager has accounts and "PS" otherwise.
     */
    private String authMode;

    @Override
    public void attachView(BaseView androidView) {
        // The superclass attach runs first, then the same object is cast to the contract view; a
        // view that does not implement ModificaAltreInfoContracts.View throws ClassCastException
        // here.
        super.attachView(androidView);
        view = (ModificaAltreInfoContracts.View) androidView;
    }

    @Override
    public void restoreState(@Nullable PresenterBundle bundle) {
        // Reads view.getContext and view.getDettaglio, so the view must already be attached;
        // anagrafica comes from the view, not from the bundle.
        super.restoreState(bundle);
        otpManager = new OTPManager(view.getContext());
        anagrafica = view.getDettaglio();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the OTP manager after the superclass teardown; it fails with a
        // NullPointerException if restoreState never created it.
        otpManager.close();
    }

    /**
     * This method shows an error given by the networing layer.
     *
     * @param mainError
     */
    private void showNetworkError(ErrorNetwork mainError) {
        // Walks returnMessages, then ERROR, a non-empty array and a non-null first element, and
        // shows that first message; if any link is missing, for example an empty ERROR array, it
        // falls back to the GENERIC_ERROR entry of the general error map.
        if (mainError.getReturnMessages() != null && mainError.getReturnMessages().getERROR() != null && mainError.getReturnMessages().getERROR().length > 0 && mainError.getReturnMessages().getERROR()[0] != null) {
            view.showHint(mainError.getReturnMessages().getERROR()[0].getMessage());
        } else {
            view.showHint(ErrorMapUtils.generalErrors.get("GENERIC_ERROR"));
        }
    }

    /**
     * This method is used to read the adresses.
     * @param context
     */
    @Override
    public void loadCaps(Context context) {
        // Builds the listener before the address request at the end, so the handler is ready when
        // the WrapperAddressInfo event arrives.
        view.hideLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final WrapperAddressInfo info) {
                // Unregistering on the first event makes this listener handle exactly one
                // WrapperAddressInfo, so later loads do not reach a stale form filler.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showProgress();
                        if (!info.isError()) {
                            fillForm(info);
                        } else {
                            showNetworkError(info.getMainError());
                        }
                    } else {
                        // While paused the same work is queued with runWhenResumed; info is final
                        // so the deferred runnable can capture it.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showProgress();
                                if (!info.isError()) {
                                    fillForm(info);
                                } else {
                                    showNetworkError(info.getMainError());
                                }
                            }
                        });
                    }
                }
            }

        };
        // The request is keyed by the domicilio's provincia and comune, so anagrafica and its
        // domicilio must be non-null when loadCaps is called.
        Repository.getInstance().loadAddressInfoWithCap(context, anagrafica.getDomicilio().getProvincia(), anagrafica.getDomicilio().getComune());
    }

    /**
     * This method is used to found the index of a prefix.
     * @param countries
     * @param prefix
     * @return
     */
    private int findPrefixIndex(List<PrefixCountryWrapper> countries, String prefix) {
        // Returns the index of the last entry whose international prefix equals prefix, because
        // the loop never breaks; with no match it returns the last "0039" entry, or 0. Example:
        // for prefixes [0033, 0039, 0044], "0044" gives 2, null gives 1, and a list with neither a
        // match nor 0039 gives 0, as does an empty list.
        int countryIndex = -1;
        int italyIndex = 0;
        for (int index = 0; index < countries.size(); index++) {
            PrefixCountryWrapper data = countries.get(index);
            // Dereferences getPrefisso on every entry, which relies on toPrefixWrappers having
            // dropped countries without a prefisso.
            if (prefix != null && prefix.equals(data.getData().getPrefisso().getPrefissoInternazionale())) {
                countryIndex = index;
            }
            if ("0039".equals(data.getData().getPrefisso().getPrefissoInternazionale())) {
                italyIndex = index;
            }

        }
        return countryIndex != -1 ? countryIndex : italyIndex;
    }

    public void fillForm(WrapperAddressInfo info) {
        // A null info yields an empty prefix list, so all three phone pickers get index 0; the
        // later blocks then throw inside their try blocks, so every list reaches the view as null
        // with offset 0.
        List<PrefixCountryWrapper> prefixes = toPrefixWrappers(info == null ? null : info.getCountries());
        String newValue = anagrafica.getTelefonoUfficio() == null ? null : anagrafica.getTelefonoUfficio().getPrefissoInternazionale();
        // The office phone prefix chooses the first picker's selection, the home phone the second
        // and the fax the third, each through findPrefixIndex.
        int offsetSelection = findPrefixIndex(prefixes, newValue);
        String oldValue = anagrafica.getTelefonoCasa() == null ? null : anagrafica.getTelefonoCasa().getPrefissoInternazionale();
        int prefixSelection2 = findPrefixIndex(prefixes, oldValue);
        String oldValue1 = anagrafica.getFax() == null ? null : anagrafica.getFax().getPrefissoInternazionale();
        int prefixSelection3 = findPrefixIndex(prefixes, oldValue1);
        int finalOffsetSelection = 0;
        List<Provincia> lista = null;
        // The prefix pickers are pushed before the address blocks, so they are filled even when
        // later lookups fail.
        view.showPrefixes(prefixes, offsetSelection, prefixSelection2, prefixSelection3);
        try {
            // A trimmed provincia is compared with contains against each province codice, and the
            // first hit wins; for example, with trimmed value "MI", the first code containing "MI"
            // is selected.
            String p = anagrafica.getDomicilio().getProvincia().trim();
            for (int i = 0; i < info.getProvinces().getPayload().getListaProvince().size(); i++) {
                Provincia item = info.getProvinces().getPayload().getListaProvince().get(i);
                if (item.getCodice() != null && item.getCodice().contains(p)) {
                    finalOffsetSelection = i;
                    break;
                }
            }
            // The list is assigned only after the loop finishes, so a NullPointerException on a
            // missing domicilio, provincia or payload leaves it null and the offset at 0, and the
            // view receives a null list.
            lista = info.getProvinces().getPayload().getListaProvince();
        } catch (NullPointerException e) {
            LogUtils.logThrowable(e);
        }
        view.showProvinces(lista, finalOffsetSelection);

        List<Comune> listaComuni = null;
        // The offset is reset before each block so a province match does not leak into the comuni
        // selection; comuni use an exact, case-insensitive match on denominazione instead of
        // contains.
        finalOffsetSelection = 0;
        try {
            String p = anagrafica.getDomicilio().getComune().trim();
            for (int i = 0; i < info.getCities().getPayload().getListaComuni().size(); i++) {
                Comune item = info.getCities().getPayload().getListaComuni().get(i);
                if (item.getDenominazione() != null && item.getDenominazione().equalsIgnoreCase(p)) {
                    finalOffsetSelection = i;
                    break;
                }
            }
            listaComuni = info.getCities().getPayload().getListaComuni();
        } catch (NullPointerException e) {
            LogUtils.logThrowable(e);
        }
        view.showComuniPage(listaComuni, finalOffsetSelection);

        // CAP selection uses contains on codice against the trimmed domicilio CAP, and again the
        // first hit wins.
        finalOffsetSelection = 0;
        List<Cap> lista1 = null;
        try {
            String p = anagrafica.getDomicilio().getCap().trim();
            for (int i = 0; i < info.getCaps().getPayload().size(); i++) {
                Cap item = info.getCaps().getPayload().get(i);
                if (item.getCodice() != null && item.getCodice().contains(p)) {
                    finalOffsetSelection = i;
                    break;
                }
            }
            lista1 = info.getCaps().getPayload();
        } catch (NullPointerException e) {
            LogUtils.logThrowable(e);
        }
        view.showCapsPage(lista1, finalOffsetSelection);
        // Each text field sits in its own try block, so a missing domicilio or phone object only
        // skips that one field and filling continues.
        try {
            view.showMessage(anagrafica.getDomicilio().getIndirizzo());
        } catch (NullPointerException e) {
            LogUtils.logThrowable(e);
        }
        try {
            // Prefix and number of the office phone are joined as a single string; the home phone
            // and the fax below use the same concatenation.
            view.setPrefix(anagrafica.getTelefonoUfficio().getPrefissoTelefono() + anagrafica.getTelefonoUfficio().getNumeroTelefono());
        } catch (NullPointerException e) {
            LogUtils.logThrowable(e);
        }
        try {
            view.showTitle(anagrafica.getTelefonoCasa().getPrefissoTelefono() + anagrafica.getTelefonoCasa().getNumeroTelefono());
        } catch (NullPointerException e) {
            LogUtils.logThrowable(e);
        }
        // telefonoJiffy is passed as-is with no guard.
        view.showPhone(anagrafica.getTelefonoJiffy());
        try {
            view.showWarning(anagrafica.getFax().getPrefissoTelefono() + anagrafica.getFax().getNumeroTelefono());
        } catch (NullPointerException e) {
            LogUtils.logThrowable(e);
        }
        // finishScreen runs after every block, even if some of them logged an exception and showed
        // nothing.
        view.finishScreen();
    }

    /**
     * This method is used to check if is editable or less.
     * @return
     */
    @Override
    public boolean isEditable() {
        // dirty is set by the verify-response handler from isOTP when isOTS is true, so this
        // result depends on saveData having completed.
        return dirty;
    }

    @Override
    public void saveData(Context context) {
        // Sends the profile verification built by buildVerifyUserProfileRequest(false); the
        // response decides which confirmation path the screen shows next.
        view.hideLoading();
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final VerifyuserProfileInformationResponse response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // idOp is stored in codice before any deferral, so it is kept even while
                    // paused; openDatePicker later passes it to buildTransactionUpdateRequest.
                    setCode(response.getPayload().getIdOp());
                    Runnable afterLogic = new Runnable() {
                        @Override
                        public void run() {
                            view.showProgress();
                            // If isOTS is true, dirty takes isOTP and field 2 shows the OTS value;
                            // otherwise authMode becomes "SW" when the OTP manager has accounts
                            // (isLoading) or "PS" when it has none, and showShow gets that same
                            // flag.
                            if (response.getTechPayload().isOTS()) {
                                dirty = response.getTechPayload().isOTP();
                                view.showFieldError(2, response.getTechPayload().getOTS());
                            } else {
                                authMode = isLoading() ? "SW" : "PS";
                                view.showShow(otpManager.hasAccounts());
                            }

                        }
                    };
                    if (isResumed()) {
                        afterLogic.run();
                    } else {
                        runWhenResumed(afterLogic);
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorVerifyUserProfileInformation error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    Runnable afterLogic = new Runnable() {
                        @Override
                        public void run() {
                            view.showProgress();
                            // Same error-message walk as showNetworkError, plus a null check on
                            // error itself, but the text goes through showInfo.
                            if (error != null && error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null && error.getReturnMessages().getERROR().length > 0 && error.getReturnMessages().getERROR()[0] != null) {
                                view.showInfo(error.getReturnMessages().getERROR()[0].getMessage());
                            } else {
                                view.showInfo(ErrorMapUtils.generalErrors.get("GENERIC_ERROR"));
                            }
                        }
                    };
                    if (isResumed()) {
                        afterLogic.run();
                    } else {
                        runWhenResumed(afterLogic);
                    }
                }
            }

        };
        Repository.getInstance().verifyUserProfileInformation(context, buildVerifyUserProfileRequest(false));
    }

    @Override
    public void loadPersonalData() {
        // Requests the device settings for this device id and then refreshes or closes the screen
        // according to the touch and device flags.
        view.hideLoading();
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showProgress();
                        applySettings(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showProgress();
                                applySettings(response);
                            }
                        });
                    }
                }
            }

            // There are three outcomes: touch enabled and device enabled refreshes the screen;
            // touch enabled without the device closes it; touch disabled deletes the touch
            // accounts from the OTP manager, clears the stored fingerprint by passing null, and
            // closes it.
            private void applySettings(ResponseStatoImpostazioniDevice response) {
                if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        view.refreshScreen();
                    } else {
                        view.closeScreen();
                    }
                } else {
                    // remove fingerprint
                    otpManager.deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(view.getContext(), null);
                    // finish
                    view.closeScreen();
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showProgress();
                        view.closeScreen();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showProgress();
                                view.closeScreen();
                            }
                        });
                    }
                }
            }
        };
        // The context and the device id both come from the attached view, not from a caller
        // argument.
        Repository.getInstance().loadImpostazioniDevice(view.getContext(), AndroidUtils.getDeviceId(view.getContext()));
    }

    /**
     * Returns true when the stored token is not empty.
     * @return
     */
    @Override
    public boolean isValid() {
        // Both a null and an empty token give false.
        String token2 = Repository.getInstance().getStoredToken2(view.getContext());
        return (token2 != null && !token2.isEmpty());
    }

    @Override
    public void loadComuni(final Context context, String provincia) {
        // Requests the CAP list for provincia through loadCapList; on success the payload goes to
        // showCaps, and on error the message goes through showNetworkError.
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ElencoCapResponse response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.onSaved();
                        view.showCaps(response.getPayload());
                        view.showToast("");
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.onSaved();
                                view.showCaps(response.getPayload());
                                view.showToast("");
                            }
                        });
                    }
                }
            }

            // ErrorGetElencoCap can be passed to showNetworkError, so it is an ErrorNetwork and
            // follows the same message fallback.
            public void onEventMainThread(final ErrorGetElencoCap error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.onSaved();
                        showNetworkError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.onSaved();
                                view.onSaved();
                                showNetworkError(error);
                            }
                        });
                    }
                }
            }
        };
        // The dialog is dismissed after the listener is built and before the request is sent.
        view.dismissDialog();
        Repository.getInstance().loadCapList(context, provincia);
    }

    @Override
    public void saveField(final Context context, String provincia) {
        // Fetches the comuni for provincia and hands the payload's listaComuni to showComuni;
        // errors are shown through showNetworkError.
        view.dismissDialog();
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseGetComuni response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.onSaved();
                        view.showComuni(response.getPayload().getListaComuni());
                        view.showToast("");
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.onSaved();
                                view.showComuni(response.getPayload().getListaComuni());
                                view.showToast("");
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorGetComuni error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.onSaved();
                        view.onSaved();
                        showNetworkError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.onSaved();
                                view.onSaved();
                                showNetworkError(error);
                            }
                        });
                    }
                }
            }
        };
        Repository.getInstance().loadComuni(context, provincia);
    }

    private List<PrefixCountryWrapper> toPrefixWrappers(ResponseGetCountries countries) {
        // A null response or payload yields an empty list, never null, so callers can iterate it
        // directly.
        List<PrefixCountryWrapper> prefixes = new ArrayList<PrefixCountryWrapper>();
        if (countries != null && countries.getPayload() != null) {
            for (Country item : countries.getPayload()) {
                // Countries without a prefisso are skipped, which keeps findPrefixIndex from
                // dereferencing a null prefisso.
                if (item.getPrefisso() != null) {
                    prefixes.add(new PrefixCountryWrapper(item));
                }
            }
        }
        return prefixes;
    }

    /**
     * This method is used to get the prefixes of the phones.
     * @param context
     * @return
     */
    @Override
    public List<PrefixCountryWrapper> getPrefixes(Context context) {
        // Ignores server data and returns a one-element list holding an Italy entry built from
        // string resources, with international prefix "0039" and the SEPA flag true; the context
        // is used only to read those strings.
        String italy = context.getString(R.string.italy_upper_case);
        String italy_upper = context.getString(R.string.italy_code_upper_case);
        List<PrefixCountryWrapper> countries = new ArrayList<PrefixCountryWrapper>();
        Country country = new Country();
        Prefisso prefisso = new Prefisso();
        // This matches the "0039" fallback used by findPrefixIndex.
        prefisso.setPrefissoInternazionale("0039");
        prefisso.setCodicePaese(italy_upper);
        country.setCodice(italy_upper);
        country.setAderenteSepa(Boolean.TRUE);
        country.setDenominazione(italy);
        country.setPrefisso(prefisso);
        PrefixCountryWrapper wrapper = new PrefixCountryWrapper(country);
        countries.add(wrapper);
        return countries;
    }

    /**
     * This method executes the profile update transaction.
     * @param context
     */
    @Override
    public void openDatePicker(final Context context) {
        // Runs the profile-update transaction and reacts to its exit code or error key.
        view.dismissDialog();
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final TransactionUpdateProfileExecutionResponse response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    Runnable afterLogic = new Runnable() {
                        @Override
                        public void run() {
                            view.onSaved();
                            view.hideKeyboard();
                            // Only an exit code exactly equal to "OK" counts as success; then the
                            // fields are cleared and the DETTAGLIO_ANAGRAFICA session cache entry
                            // is removed, since the profile it holds has just changed.
                            if (response != null && response.getExitCode() != null && "OK".equals(response.getExitCode())) {
                                view.clearFields();
                                SessionDataManager.getInstance().removeCached("DETTAGLIO_ANAGRAFICA");
                            } else {
                                // Any other exit code shows the response message through
                                // showSuccess.
                                view.showSuccess(response.getMessage());
                            }
                        }
                    };
                    if (isResumed()) {
                        afterLogic.run();
                    } else {
                        runWhenResumed(afterLogic);
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorTransactionUpdateProfileExecution error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.onSaved();
                        // The error key picks one of three paths, checked in order: general or pin
                        // keys go to view.showNetworkError; SMS-code keys hide the keyboard and
                        // call showError; anything else hides the keyboard and shows the mapped
                        // message. A key present in both the general and SMS maps takes the first
                        // path.
                        String msgKey = ErrorNetwork.findErrorKey(error);
                        if (ErrorMapUtils.generalErrors.containsKey(msgKey) || ErrorMapUtils.pinErrors.containsKey(msgKey)) {
                            view.showNetworkError(error);
                        } else if (ErrorMapUtils.smsCodeErrors.containsKey(msgKey)) {
                            view.hideKeyboard();
                            view.showError(error);
                        } else {
                            view.hideKeyboard();
                            view.showInfo(ErrorMapUtils.getErrorMessage(error));
                        }
                    } else {
                        // The paused path queues the same classification to run once the screen
                        // resumes.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.onSaved();
                                // Same key lookup as when resumed: ErrorNetwork.findErrorKey.
                                String msgKey = ErrorNetwork.findErrorKey(error);
                                if (ErrorMapUtils.generalErrors.containsKey(msgKey) || ErrorMapUtils.pinErrors.containsKey(msgKey)) {
                                    view.showNetworkError(error);
                                } else if (ErrorMapUtils.smsCodeErrors.containsKey(msgKey)) {
                                    view.hideKeyboard();
                                    view.showError(error);
                                } else {
                                    view.hideKeyboard();
                                    view.showInfo(ErrorMapUtils.getErrorMessage(error));
                                }
                            }
                        });
                    }
                }
            }
        };
        // generate TransactionUpdateProfileExecutionRequest
        TransactionUpdateProfileExecutionRequest request = buildTransactionUpdateRequest(email, frazione, codice);

        // The request carries email, frazione and codice, so loadProvinces, validateField and
        // setCode (from the verify response) must have run first, or the values from earlier calls
        // are sent.
        Repository.getInstance().updateProfileTransaction(context, request);
    }

    @Override
    public DettaglioAnagrafica getDettaglio() {
        // Returns the same object restoreState took from the view, including any edits made to it
        // since.
        return anagrafica;
    }

    /**
     * This method returns the OTP generated by the OTP manager for the given text.
     * @param newText
     * @return
     */
    @Override
    public String formatValue(String newText) {
        // Delegates to generatePinOtp on the OTP manager, so restoreState must have run.
        return otpManager.generatePinOtp(newText);
    }

    /**
     * This method checks if there are some account.
     * @return
     */
    @Override
    public boolean isLoading() {
        // Reports whether the OTP manager holds accounts; the verify-response handler uses this
        // same flag to choose authMode.
        return otpManager.hasAccounts();
    }

    @Override
    public void selectComune(String suggestion) {
        // Overwrites authMode, including any value the verify response set earlier.
        this.authMode = suggestion;
    }

    @Override
    public void loadProvinces(String provinceNameOrCode) {
        // The stored value becomes the first argument of buildTransactionUpdateRequest in
        // openDatePicker.
        this.email = provinceNameOrCode;
    }

    @Override
    public void validateField(String phoneNumberWithPrefix) {
        // The stored value becomes the second argument of the transaction request.
        this.frazione = phoneNumberWithPrefix;
    }

    public void setCode(String transactionId) {
        // Called from the verify-response handler with idOp; the stored value becomes the third
        // argument of the transaction request.
        this.codice = transactionId;
    }

    @Override
    public void stopLoading(boolean empty) {
        // The empty flag is ignored; loading is always switched off.
        view.setLoading(false);
    }

    @Override
    public void onReload() {
        // Only asks the view to show its retry state; nothing is reloaded here.
        view.showRetry();
    }
}
