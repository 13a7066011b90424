/*
 * Drives the screen that edits the residence address: it loads province, comune and CAP lists,
 * verifies the profile change, then submits it with one-time codes. Each network action creates a
 * one-shot bus listener, fires a Repository request, and applies the reply to the view either at
 * once or, when not resumed, through runWhenResumed. State is shared through fields: anagrafica
 * feeds both the picker preselection and the outgoing request, while email, frazione and codice
 * collect the two codes and the operation id that openCapPicker sends. The calls need an order:
 * attachView, then restoreState, then saveAddress (whose reply stores the operation id), then
 * loadProvinces and validateAddress to store the codes, and last openCapPicker.
 */
package com.velvonia.applogic.presenters.ilmioprofilo;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.ilmioprofilo.ModificaIndirizzoResidenzaContract;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.TelefonoCellulare;
import com.velvonia.model.networking.services.getcomuni.Comune;
import com.velvonia.model.networking.services.getcomuni.ErrorGetComuni;
import com.velvonia.model.networking.services.getcomuni.ResponseGetComuni;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagraficaResponse;
import com.velvonia.model.networking.services.getelencocap.response.Cap;
import com.velvonia.model.networking.services.getelencocap.response.ElencoCapResponse;
import com.velvonia.model.networking.services.getelencocap.response.ErrorGetElencoCap;
import com.velvonia.model.networking.services.getprovinces.Provincia;
import com.velvonia.model.networking.services.ilmioprofilo.WrapperAddressInfo;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.ErrorTransactionUpdateProfileExecution;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.Payload;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.TransactionUpdateProfileExecutionRequest;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.TransactionUpdateProfileExecutionResponse;
import com.velvonia.model.networking.services.verifyuserprofileinformation.ErrorVerifyUserProfileInformation;
import com.velvonia.model.networking.services.verifyuserprofileinformation.request.DatiAnagraficiResidenza;
import com.velvonia.model.networking.services.verifyuserprofileinformation.request.DatiDomicilioEletto;
import com.velvonia.model.networking.services.verifyuserprofileinformation.response.VerifyuserProfileInformationResponse;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

import java.util.List;

/**
 * Presenter per la modifica dell'indirizzo di residenza.
 */
public class ModificaIndirizzoResidenzaPresenter extends AbstractAnagraficaPresenter
        implements ModificaIndirizzoResidenzaContract.ActionsListener {

    /**
     * View this presenter drives, cast from the BaseView given to attachView; restoreState and
     * most action methods dereference it, so attachView must run first.
     */
    private ModificaIndirizzoResidenzaContract.View residenzaView;
    /**
     * Created in restoreState from the view's context and closed in onDestroy; it reports whether
     * accounts exist, generates the PIN-based code and deletes touch accounts.
     */
    private OTPManager otpManager;
    /**
     * Holds the last mode written, either "SW" or "PS" from a verify reply or the value passed to
     * selectProvince.
     */
    private String authMode;

    /**
     * Rebuilds the OTPManager and re-reads the profile from the view on each restore, so
     * anagrafica matches what the view holds; residenzaView must already be attached.
     */
    @Override
    public void restoreState(@Nullable PresenterBundle b) {
        super.restoreState(b);
        this.otpManager = new OTPManager(residenzaView.getContext());
        this.anagrafica = residenzaView.getDettaglio();
    }

    /**
     * Closes the OTPManager that restoreState created, after the superclass teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        otpManager.close();
    }

    /**
     * Stores the view cast to the residence contract; a view of any other type fails here with
     * ClassCastException.
     */
    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        this.residenzaView = (ModificaIndirizzoResidenzaContract.View) v;

    }

    /**
     * Sends the verify-profile request; a successful reply stores the returned operation id for
     * the later update call and tells the view either to show an OTS value or to ask for a code.
     */
    @Override
    public void saveAddress(Context context) {
        residenzaView.hideLoading();

        // Each handler below unregisters this listener before anything else, so it reacts to a
        // single reply and does not catch replies to later requests.
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final VerifyuserProfileInformationResponse response) {
                eventBus.unregister(this);

                // Once the presenter is destroyed the reply is dropped without touching the view.
                if (!isDestroyed()) {
                    residenzaView.onSaved();
                    // Stores the operation id in codice through setIdOp; openCapPicker later
                    // passes codice as the idOp of the update request.
                    setIdOp(response.getPayload().getIdOp());

                    // When not resumed the same decision is deferred with runWhenResumed, so the
                    // view is only updated while resumed.
                    if (isResumed()) {
                        // When isOTS is true the reply's OTS value is shown through field 2 and
                        // dirty takes isOTP, which isEditable later reports; otherwise the view is
                        // told a code is required.
                        if (response.getTechPayload().isOTS()) {
                            dirty = response.getTechPayload().isOTP();
                            residenzaView.showFieldError(2, response.getTechPayload().getOTS());
                        } else {
                            // isLoading returns otpManager.hasAccounts(), so a device with stored
                            // accounts gets "SW" and one without gets "PS"; the same flag tells
                            // the view whether accounts exist.
                            authMode = isLoading() ? "SW" : "PS";
                            residenzaView.onOtsRequired(otpManager.hasAccounts());
                        }
                    } else {
                        // Same branch as above, replayed on resume with the captured final
                        // response.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                if (response.getTechPayload().isOTS()) {
                                    dirty = response.getTechPayload().isOTP();
                                    residenzaView.showFieldError(2, response.getTechPayload().getOTS());
                                } else {
                                    authMode = isLoading() ? "SW" : "PS";
                                    residenzaView.onOtsRequired(otpManager.hasAccounts());
                                }
                            }
                        });
                    }
                }

            }

            // Error reply: the text shown is the first ERROR entry when getReturnMessages,
            // getERROR and its first element are all non-null and the array is non-empty, else the
            // mapped GENERIC_ERROR text.
            @DebugLog
            public void onEventMainThread(final ErrorVerifyUserProfileInformation error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    // onSaved runs even while paused, but the message is shown only if resumed;
                    // this handler has no deferred path, so an error arriving while paused shows
                    // no message.
                    residenzaView.onSaved();

                    if (isResumed()) {

                        if (error != null && error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null && error.getReturnMessages().getERROR().length > 0 && error.getReturnMessages().getERROR()[0] != null) {
                            residenzaView.showProvinceSelected(error.getReturnMessages().getERROR()[0].
                                    getMessage());
                        } else {
                            residenzaView.showProvinceSelected(ErrorMapUtils.generalErrors.get("GENERIC_ERROR"));
                        }
                    }
                }
            }
        };

        Repository repo = Repository.getInstance();
        repo.verifyUserProfileInformation(context, buildVerifyUserProfileRequest(true));
    }

    /**
     * Returns the profile object held by the presenter, the one restoreState took from the view.
     */
    @Override
    public DettaglioAnagrafica getDettaglio() {
        return anagrafica;
    }

    /**
     * Only stores the mode; whichever of this call or a verify reply writes last wins.
     */
    @Override
    public void selectProvince(String authMode) {
        this.authMode = authMode;
    }

    /**
     * Submits the profile update built from email, frazione and codice as OTP, OTS and operation
     * id; on an OK exit code it clears the input and may patch the cached profile's residence.
     */
    @Override
    public void openCapPicker(Context context) {
        // The dialog shown here is hidden by either reply handler.
        residenzaView.showDialog();
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final TransactionUpdateProfileExecutionResponse response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    // Wrapped in a Runnable so the same steps can run now or after resume.
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is hidden and the screen finished before the exit code is
                            // checked, so both happen on success and on failure.
                            residenzaView.hideDialog();
                            residenzaView.finishScreen();

                            // Success needs a non-null response whose exit code equals "OK"; any
                            // other code goes to the warning with the response's own message.
                            if (response != null && response.getExitCode() != null && "OK".equals(response.getExitCode())) {
                                residenzaView.clearInput();

                                // The cached DETTAGLIO_ANAGRAFICA profile is patched with the new
                                // residence only when the response is a residence secure-access
                                // one and the cached profile passes isSecureAccess; otherwise the
                                // cache is left unchanged.
                                if (TransactionUpdateProfileExecutionResponse.isResidenzaSecureAccess(response)) {
                                    Object o = SessionDataManager.getInstance().
                                            getCached("DETTAGLIO_ANAGRAFICA");

                                    if (DettaglioAnagraficaResponse.isSecureAccess(
                                            (DettaglioAnagraficaResponse) o)) {
                                        TransactionUpdateProfileExecutionResponse.updateIndirizzoResidenza(
                                                (DettaglioAnagraficaResponse) o, response);
                                    }
                                }

                            } else {
                                residenzaView.showWarning(response.getMessage());
                            }
                        }

                    };

                    // Runs immediately when resumed, otherwise queued until resume.
                    if (isResumed()) {
                        r.run();
                    } else {
                        runWhenResumed(r);
                    }
                }
            }

            // Failure handler: the dialog is hidden at once even while paused, then the error key
            // picks the reaction.
            @DebugLog
            public void onEventMainThread(final ErrorTransactionUpdateProfileExecution error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    residenzaView.hideDialog();

                    if (isResumed()) {
                        // Three cases: a general or PIN error keeps the screen open and shows the
                        // network error; an SMS-code error finishes the screen and shows the
                        // error; any other key finishes the screen and shows the mapped message
                        // through showProvinceSelected.
                        String errorKey = ErrorNetwork.findErrorKey(error);
                        if (ErrorMapUtils.generalErrors.containsKey(errorKey) || ErrorMapUtils.pinErrors.containsKey(errorKey)) {
                            residenzaView.showNetworkError(error);
                        } else if (ErrorMapUtils.smsCodeErrors.containsKey(errorKey)) {
                            residenzaView.finishScreen();
                            residenzaView.showError(error);
                        } else {
                            residenzaView.finishScreen();
                            residenzaView.showProvinceSelected(ErrorMapUtils.getErrorMessage(error));
                        }
                    } else {
                        // Same three-way decision, deferred until resume.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                // Same key lookup as when resumed: ErrorNetwork.findErrorKey.
                                String errorKey = ErrorNetwork.findErrorKey(error);

                                if (ErrorMapUtils.generalErrors.containsKey(errorKey) || ErrorMapUtils.pinErrors.containsKey(errorKey)) {
                                    residenzaView.showNetworkError(error);
                                } else if (ErrorMapUtils.smsCodeErrors.containsKey(errorKey)) {
                                    residenzaView.finishScreen();
                                    residenzaView.showError(error);
                                } else {
                                    residenzaView.finishScreen();
                                    residenzaView.showProvinceSelected(ErrorMapUtils.getErrorMessage(error));
                                }
                            }
                        });
                    }
                }
            }
        };

        // Argument order matters: email is sent as the OTP, frazione as the OTS and codice as the
        // operation id, as filled by loadProvinces, validateAddress and the verify reply.
        TransactionUpdateProfileExecutionRequest request = buildTransactionUpdateRequest(email,
                frazione,
                codice);

        Repository repo = Repository.getInstance();
        repo.updateProfileTransaction(context, request);
    }

    /**
     * Builds the update payload from the profile: the given codes, the residence copied field by
     * field, an elected domicile with every field empty, and only the phone entries that carry a
     * number.
     */
    @Override
    protected TransactionUpdateProfileExecutionRequest buildTransactionUpdateRequest(String otp,
                                                                                     String ots, String idOp) {
        TransactionUpdateProfileExecutionRequest req =
                new TransactionUpdateProfileExecutionRequest();
        Payload p = new Payload();
        p.setOTP(otp);
        p.setOTS(ots);
        p.setIdOp(idOp);

        DatiAnagraficiResidenza d = new DatiAnagraficiResidenza();
        d.setCodiceZonaGeografica("");


        // With no residence on record only the house number is set, to an empty string; the other
        // residence fields stay as the new object has them.
        if (anagrafica.getResidenza() != null) {
            d.setIndirizzo(anagrafica.getResidenza().getIndirizzo());
            d.setNumeroCivico(anagrafica.getResidenza().getNumeroCivico());
            d.setProvincia(anagrafica.getResidenza().getProvincia());
            d.setComune(anagrafica.getResidenza().getComune());
            d.setCap((anagrafica.getResidenza().getCap()));
            // A blank country falls back to "ITALIA": "  " trims to "" and is replaced, while
            // "FRANCIA" is sent unchanged.
            d.setNazione(anagrafica.getResidenza().getNazione().trim().isEmpty() ? "ITALIA" : anagrafica.getResidenza().getNazione());
            d.setFrazione(anagrafica.getResidenza().getFrazione());
        } else {
            d.setNumeroCivico("");
        }

        p.setDatiAnagraficiResidenza(d);

        // The elected domicile is sent with all seven fields set to empty strings rather than left
        // unset.
        DatiDomicilioEletto e = new DatiDomicilioEletto();
        e.setIndirizzo("");
        e.setProvincia("");
        e.setComune("");
        e.setCap("");
        e.setNazione("");
        e.setFrazione("");
        e.setNumeroCivico("");

        p.setDatiDomicilioEletto(e);

        // Home, office, mobile and fax are each added only when the entry and its number are
        // non-null and the number is non-empty; an entry whose number is "" is left out.
        if (anagrafica.getTelefonoCasa() != null && anagrafica.getTelefonoCasa().getNumeroTelefono() != null && !anagrafica.getTelefonoCasa().getNumeroTelefono().isEmpty()) {
            p.setTelefonoCasa(anagrafica.getTelefonoCasa());
        }

        if (anagrafica.getTelefonoUfficio() != null && anagrafica.getTelefonoUfficio().getNumeroTelefono() != null && !anagrafica.getTelefonoUfficio().getNumeroTelefono().isEmpty()) {
            p.setTelefonoUfficio(anagrafica.getTelefonoUfficio());
        }

        if (anagrafica.getTelefonoCellulare() != null && anagrafica.getTelefonoCellulare().getNumeroTelefono() != null && !anagrafica.getTelefonoCellulare().getNumeroTelefono().isEmpty()) {
            TelefonoCellulare cellulare = anagrafica.getTelefonoCellulare();

            // A mobile entry with a null or empty international prefix gets "0039" before being
            // added; a prefix already present is kept.
            if (cellulare != null && (cellulare.getPrefissoInternazionale() == null || cellulare.getPrefissoInternazionale().isEmpty())) {
                cellulare.setPrefissoInternazionale("0039");
            }

            p.setTelefonoCellulare(cellulare);

        }

        if (anagrafica.getFax() != null && anagrafica.getFax().getNumeroTelefono() != null && !anagrafica.getFax().getNumeroTelefono().isEmpty()) {
            p.setFax(anagrafica.getFax());
        }

        // Jiffy phone and email are copied with no emptiness check, unlike the phone entries
        // above.
        p.setTelefonoJiffy(anagrafica.getTelefonoJiffy());
        p.setEmail(anagrafica.getEmail());
        req.setPayload(p);

        return req;
    }

    /**
     * Fills the three pickers from a successful address-info reply, preselecting the entries that
     * match the stored residence, then shows street and house number and refreshes the screen.
     */
    public void populateAddressFields(WrapperAddressInfo info) {

        // Each picker block starts at index 0; if nothing matches or a NullPointerException is
        // caught and logged, the first entry stays selected, and a list that could not be read
        // reaches the view as null.
        int selectedIndex = 0;
        List<Provincia> listaProvinceSelected = null;
        try {
            String pro = anagrafica.getResidenza().getProvincia().trim();
            for (int i = 0; i < info.getProvinces().getPayload().getListaProvince().size(); i++) {
                Provincia tmp = info.getProvinces().getPayload().getListaProvince().get(i);

                // Province match is a substring test on the code: the first code containing the
                // trimmed stored province wins, so an empty stored value matches the first
                // non-null code.
                if (tmp.getCodice() != null && tmp.getCodice().contains(pro)) {
                    selectedIndex = i;
                    break;
                }
            }
            listaProvinceSelected = info.getProvinces().getPayload().getListaProvince();
        } catch (NullPointerException npe) {
            LogUtils.logThrowable(npe);
        }
        residenzaView.showProvinces(listaProvinceSelected, selectedIndex);

        selectedIndex = 0;
        List<Comune> listaComuni = null;
        try {
            String com = anagrafica.getResidenza().getComune().trim();
            for (int i = 0; i < info.getCities().getPayload().getListaComuni().size(); i++) {
                Comune tmp = info.getCities().getPayload().getListaComuni().get(i);

                // Comune match is exact after trimming both sides: " ROMA " matches "ROMA", but
                // "ROM" does not.
                if (tmp.getDenominazione() != null && tmp.getDenominazione().trim().equals
                        (com)) {//selection with trimmed text
                    selectedIndex = i;
                    break;
                }
            }
            listaComuni = info.getCities().getPayload().getListaComuni();
        } catch (NullPointerException npe) {
            LogUtils.logThrowable(npe);
        }

        residenzaView.showComuniPage(listaComuni, selectedIndex);

        selectedIndex = 0;
        List<Cap> listaCaps = null;
        try {
            String c = anagrafica.getResidenza().getCap().trim();
            for (int i = 0; i < info.getCaps().getPayload().size(); i++) {
                Cap tmp = info.getCaps().getPayload().get(i);

                // CAP uses the same substring rule as the province: the first code containing the
                // trimmed stored CAP is selected.
                if (tmp.getCodice() != null && tmp.getCodice().contains(c)) {
                    selectedIndex = i;
                    break;
                }
            }
            listaCaps = info.getCaps().getPayload();
        } catch (NullPointerException npe) {
            LogUtils.logThrowable(npe);
        }
        residenzaView.showCapsPage(listaCaps, selectedIndex);

        // Street and house number are guarded separately, so a missing residence still lets the
        // dialog close and the screen refresh below.
        try {
            residenzaView.showMessage(anagrafica.getResidenza().getIndirizzo());
        } catch (NullPointerException e) {
            LogUtils.logThrowable(e);
        }
        try {
            residenzaView.showSelectedCity(anagrafica.getResidenza().getNumeroCivico());
        } catch (NullPointerException e) {
            LogUtils.logThrowable(e);
        }

        // Runs after all pickers are filled, whatever the individual blocks caught.
        residenzaView.hideDialog();
        residenzaView.refreshScreen();
    }

    /**
     * Shows the first ERROR message of a failed reply, or the mapped GENERIC_ERROR text when a
     * link in the message chain is null or the array is empty; used by loadCaps, loadComuni and
     * selectComune.
     */
    private void showNetworkError(ErrorNetwork error) {
        if (error.getReturnMessages() != null && error.getReturnMessages().getERROR() != null && error.getReturnMessages().getERROR().length > 0 && error.getReturnMessages().getERROR()[0] != null) {
            residenzaView.showCapSelected(error.getReturnMessages().getERROR()[0].getMessage());
        } else {
            residenzaView.showCapSelected(ErrorMapUtils.generalErrors.get("GENERIC_ERROR"));
        }
    }

    /**
     * Asks for this device's settings by its device id and, from the reply, either closes or
     * reloads the screen; when touch login is off it first removes the touch accounts and clears
     * the fingerprint setting.
     */
    @Override
    public void loadAddress() {
        residenzaView.hideLoading();

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        residenzaView.onSaved();

                        applyTouchSettings(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                residenzaView.onSaved();
                                applyTouchSettings(response);
                            }
                        });
                    }
                }
            }

            // Three outcomes: touch and dispositive both enabled close the screen; touch enabled
            // alone reloads; touch disabled deletes touch accounts, sets the fingerprint value to
            // null and reloads.
            private void applyTouchSettings(ResponseStatoImpostazioniDevice response) {

                if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        residenzaView.closeScreen();
                    } else {
                        residenzaView.reload();
                    }
                } else {
                    otpManager.deleteTouchAccounts();

                    Repository repo = Repository.getInstance();
                    repo.setFingerprintTouch(residenzaView.getContext(), null);
                    residenzaView.reload();
                }
            }

            // On an error reply the screen is reloaded with no change to touch data.
            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        residenzaView.onSaved();

                        residenzaView.reload();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                residenzaView.onSaved();
                                residenzaView.reload();
                            }
                        });
                    }
                }
            }
        };
        Repository repo = Repository.getInstance();

        repo.loadImpostazioniDevice(residenzaView.getContext(), AndroidUtils.getDeviceId(residenzaView.getContext()));

    }

    /**
     * True only when a stored token exists and is non-empty; null and "" both give false.
     */
    @Override
    public boolean isValid() {
        Repository repo = Repository.getInstance();
        String e = repo.getStoredToken2(residenzaView.getContext());
        return e != null && !e.isEmpty();
    }

    /**
     * Requests the province, comune and CAP lists for the stored residence in one call, reading
     * its province and comune directly, so the profile needs a residence; the reply either fills
     * the pickers or, when isError is set, shows its main error.
     */
    @Override
    public void loadCaps(Context context) {
        residenzaView.hideLoading();

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final WrapperAddressInfo info) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        residenzaView.hideDialog();

                        if (!info.isError()) {

                            populateAddressFields(info);

                        } else {
                            showNetworkError(info.getMainError());
                        }
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                residenzaView.hideDialog();

                                if (!info.isError()) {

                                    populateAddressFields(info);

                                } else {
                                    showNetworkError(info.getMainError());
                                }
                            }
                        });
                    }
                }
            }
        };
        Repository repo = Repository.getInstance();
        repo.loadAddressInfo(context, anagrafica.getResidenza().getProvincia(), anagrafica
                .getResidenza().getComune(), false);
    }

    /**
     * Fetches the CAP list for the given index through loadCapList; the payload goes to showCaps,
     * and an ErrorGetElencoCap goes to the shared error display.
     */
    @Override
    public void loadComuni(Context context, String index) {
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ElencoCapResponse response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        residenzaView.hideDialog();

                        residenzaView.showCaps(response.getPayload());

                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                residenzaView.hideDialog();

                                residenzaView.showCaps(response.getPayload());
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorGetElencoCap error) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        residenzaView.hideDialog();

                        showNetworkError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                residenzaView.hideDialog();

                                showNetworkError(error);
                            }
                        });
                    }
                }
            }
        };
        // The dialog is shown once the listener exists and before the request; both handlers hide
        // it.
        residenzaView.showDialog();
        Repository repo = Repository.getInstance();
        repo.loadCapList(context, index);
    }

    /**
     * Loads the comuni of the given province; the reply's list goes to showComuni and an
     * ErrorGetComuni to the shared error display.
     */
    @Override
    public void selectComune(Context context, String provincia) {
        residenzaView.showDialog();

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseGetComuni response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        residenzaView.hideDialog();

                        residenzaView.showComuni(response.getPayload().getListaComuni());

                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                residenzaView.hideDialog();

                                residenzaView.showComuni(response.getPayload().getListaComuni());
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorGetComuni error) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        residenzaView.hideDialog();

                        showNetworkError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                residenzaView.hideDialog();

                                showNetworkError(error);
                            }
                        });
                    }
                }
            }
        };
        Repository repo = Repository.getInstance();
        repo.loadComuni(context, provincia);
    }

    /**
     * Returns the code the OTPManager generates from the PIN; the presenter keeps no copy.
     */
    @Override
    public String formatAddress(String pin) {
        return otpManager.generatePinOtp(pin);
    }

    /**
     * Reports the isOTP flag stored by the last verify reply that carried an OTS.
     */
    @Override
    public boolean isEditable() {
        return dirty;
    }

    /**
     * Reports whether the OTPManager holds accounts; the verify reply uses it to choose "SW" or
     * "PS".
     */
    @Override
    public boolean isLoading() {
        return otpManager.hasAccounts();
    }

    /**
     * Stores the value in the email field, which openCapPicker sends as the OTP of the update
     * request.
     */
    @Override
    public void loadProvinces(String pin) {
        this.email = pin;
    }

    /**
     * Stores the value in the frazione field, which openCapPicker sends as the OTS.
     */
    @Override
    public void validateAddress(String otp) {
        this.frazione = otp;
    }

    /**
     * Called from the verify reply; codice becomes the operation id of the update request.
     */
    public void setIdOp(String codice) {
        this.codice = codice;
    }

    /**
     * The flag is not read: loading is switched off whatever value is passed.
     */
    @Override
    public void stopLoading(boolean logged) {
        residenzaView.setLoading(false);
    }

    /**
     * Only asks the view to show its retry option; no request is sent.
     */
    @Override
    public void onReload() {
        residenzaView.showRetry();
    }


}
