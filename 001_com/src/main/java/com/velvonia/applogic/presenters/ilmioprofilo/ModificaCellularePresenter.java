/*
 * Runs the change-mobile-number flow as a presenter on an event bus, sending each request through
 * Repository and receiving the reply in an anonymous BusNetworkListener built just before the
 * request. A typical run fetches an OTS for the current phone (openSettings), verifies the new
 * number (updateNumber), and commits the change (sendCode); loadCountries confirms the old-phone
 * OTS separately. The steps share the fields ots, otp, idOp, push and internationalPrefix, so each
 * step depends on values stored by earlier replies or by the view's setter calls. isValid, which
 * checks for OTP accounts on the device, picks the request type in startVerification, updateNumber
 * and sendCode. Every handler unregisters itself, returns if the presenter is destroyed, and
 * defers view updates with runWhenResumed when it is not resumed.
 */
package com.velvonia.applogic.presenters.ilmioprofilo;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.IlMioProfiloContract;
import com.velvonia.applogic.contracts.ilmioprofilo.ModificaCellulareContract;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.common.GenericPayload;
import com.velvonia.model.networking.services.common.Telefono;
import com.velvonia.model.networking.services.common.TelefonoCellulare;
import com.velvonia.model.networking.services.confirmotsoldphone.ConfirmOtsOldPhoneRequest;
import com.velvonia.model.networking.services.confirmotsoldphone.ConfirmOtsOldPhoneRequestPayload;
import com.velvonia.model.networking.services.confirmotsoldphone.ConfirmOtsOldPhoneResponse;
import com.velvonia.model.networking.services.confirmotsoldphone.ErrorConfirmOtsOldPhone;
import com.velvonia.model.networking.services.getcountries.Country;
import com.velvonia.model.networking.services.getcountries.ErrorGetCountries;
import com.velvonia.model.networking.services.getcountries.Prefisso;
import com.velvonia.model.networking.services.getcountries.PrefixCountryWrapper;
import com.velvonia.model.networking.services.getcountries.ResponseGetCountries;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.model.networking.services.modifyoldphone.ErrorModifyOldPhone;
import com.velvonia.model.networking.services.modifyoldphone.ModifyOldPhoneResponse;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.networking.services.transactionupdatephoneexecution.ErrorTransactionUpdatePhoneExecution;
import com.velvonia.model.networking.services.transactionupdatephoneexecution.TransactionUpdatePhoneExecutionRequest;
import com.velvonia.model.networking.services.transactionupdatephoneexecution.TransactionUpdatePhoneExecutionRequestPayload;
import com.velvonia.model.networking.services.transactionupdatephoneexecution.TransactionUpdatePhoneExecutionResponse;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.ErrorTransactionUpdateProfileExecution;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.TransactionUpdateProfileExecutionRequest;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.TransactionUpdateProfileExecutionResponse;
import com.velvonia.model.networking.services.verifyusermobile.ErrorVerifyUserMobile;
import com.velvonia.model.networking.services.verifyusermobile.VerifyUserMobileRequest;
import com.velvonia.model.networking.services.verifyusermobile.VerifyUserMobileRequestPayload;
import com.velvonia.model.networking.services.verifyusermobile.VerifyUserMobileResponse;
import com.velvonia.model.networking.services.verifyuserprofileinformation.ErrorVerifyUserProfileInformation;
import com.velvonia.model.networking.services.verifyuserprofileinformation.request.VerifyUserProfileInformationRequest;
import com.velvonia.model.networking.services.verifyuserprofileinformation.response.VerifyuserProfileInformationResponse;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The anagrafica field and the helpers buildVerifyUserProfileRequest and
 * buildTransactionUpdateRequest come from AbstractAnagraficaPresenter; isDestroyed, isResumed,
 * runWhenResumed and eventBus are used here without being declared.
 */
public class ModificaCellularePresenter extends AbstractAnagraficaPresenter implements ModificaCellulareContract.ActionsListener {
    /**
     * Set in attachView and read by nearly every method, including restoreState, so attachView has
     * to run before restoreState.
     */
    private ModificaCellulareContract.View cellulareView;
    /**
     * Created in restoreState from the view's context and closed in onDestroy; isValid,
     * formatNumber and the device-settings handler all go through it.
     */
    private OTPManager otpManager;
    /**
     * Stored only by selectPrefix and sent in the old-phone confirmation and in both update
     * transactions.
     */
    private String ots;
    /**
     * Stored by validateNumber; the modifyOldPhone reply resets it to an empty string through
     * validateNumber(""), so a value entered earlier is overwritten at that point.
     */
    private String otp;
    /**
     * Stays null until updateNumber copies the prefix of anagrafica's current mobile into it;
     * verifyMobileNumber, verifyProfileNumber and updateProfilePhone then pass it through
     * Telefono.formatInternationalPrefix.
     */
    private String internationalPrefix;
    /**
     * First filled from the modifyOldPhone reply, then replaced by the idOp of the verify reply in
     * updateNumber; each later request sends whichever value was stored last.
     */
    private String idOp;
    /**
     * Filled from the PUSH value of the modifyOldPhone reply's tech payload and sent only in the
     * ConfirmOtsOldPhone request.
     */
    private String push;
    /**
     * Set to "SW" when OTP accounts exist and to "PS" otherwise in startVerification, or to any
     * caller-supplied string through checkNumber.
     */
    private String operationType;
    @Override
    public void restoreState(@Nullable PresenterBundle parcelable) {
        // The parent's state is restored first; then a new OTPManager is built and anagrafica is
        // re-read from the view, so both always reflect the currently attached view.
        super.restoreState(parcelable);
        otpManager = new OTPManager(cellulareView.getContext());
        anagrafica=cellulareView.getDettaglio();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the OTPManager created in restoreState after the parent's teardown.
        otpManager.close();
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // A view that does not implement ModificaCellulareContract.View fails here with a
        // ClassCastException, after the parent has already accepted it.
        cellulareView = (ModificaCellulareContract.View) view;
    }

    @Override
    public boolean isValid() {
        // True when the device holds OTP accounts; this is the switch between the
        // mobile-verification and profile-verification paths.
        return otpManager.hasAccounts();
    }

    @Override
    public boolean isSending() {
        // True only for a stored second token that is non-null and non-empty, so an empty string
        // counts as not sending.
        String token = Repository.getInstance().getStoredToken2(cellulareView.getContext());
        return token!=null && !token.isEmpty();
    }

    @Override
    public void startVerification(Activity activity, Fragment fragment) {
        // Rejects any activity that cannot show fragments through IlMioProfiloContract.View before
        // any state changes.
        if (!(activity instanceof IlMioProfiloContract.View)) throw new IllegalArgumentException("Activity must be IlMioProfiloContract.View instance");
        // isValid is evaluated again on the next line, so both the operation type and the
        // back-stack flag come from the account check at this moment.
        operationType = isValid()?"SW":"PS";
        IlMioProfiloContract.View.class.cast(activity).showFragmentWithBackStack(fragment,isValid());
    }

    @Override
    public DettaglioAnagrafica getDettaglio() {
        // Returns the record that restoreState copied from the view, or null before restoreState
        // has run.
        return anagrafica;
    }

    /**
     * Keeps payload order and drops countries with no prefisso, so findPrefixIndex can read each
     * entry's prefix safely; for example, three countries with one null prefisso give two
     * wrappers, and an empty payload gives an empty list.
     */
    private List<PrefixCountryWrapper> toPrefixWrappers(ResponseGetCountries response) {
        List<Country> результат = response.getPayload();
        List<PrefixCountryWrapper> данные = new ArrayList<>();
        for(Country country : результат){
            if(country.getPrefisso()!=null){
                данные.add(new PrefixCountryWrapper(country));
            }
        }
        return данные;
    }

    /**
     * Builds the offline fallback: a single entry with international prefix "0039", SEPA
     * membership set, and name and code taken from string resources; the network is never
     * consulted.
     */
    @Override
    public List<PrefixCountryWrapper> getCountries(Context context) {
        String italy = context.getString(R.string.italy_upper_case);
        String italyCode = context.getString(R.string.italy_code_upper_case);

        final List<PrefixCountryWrapper> данные = new ArrayList<>();
        Country результат = new Country();
        Prefisso prefix = new Prefisso();
        prefix.setPrefissoInternazionale("0039");
        prefix.setCodicePaese(italyCode);
        результат.setCodice(italyCode);
        результат.setAderenteSepa(true);
        результат.setDenominazione(italy);
        результат.setPrefisso(prefix);
        данные.add(new PrefixCountryWrapper(результат));
        return данные;
    }

    /**
     * Scans the whole list and keeps the last match for both positions. For [0033, 0039, 0044],
     * prefisso "0044" gives 2, while null or "0099" gives the "0039" slot, 1. With no "0039" entry
     * and no match, or with an empty list, the result is 0.
     */
    private int findPrefixIndex(List<PrefixCountryWrapper> список, String prefisso) {
        int defaultPosition = 0;
        int position = -1;
        for(int i=0;i<список.size();i++){
            PrefixCountryWrapper country = список.get(i);
            // A null prefisso never matches, so the search falls through to the default position.
            if(prefisso!=null && prefisso.equals(country.getData().getPrefisso().getPrefissoInternazionale())){
                position = i;
            }
            if("0039".equals(country.getData().getPrefisso().getPrefissoInternazionale()))
                defaultPosition=i;
        }

        if (position!=-1) return position;
        return defaultPosition;
    }

    @Override
    public void loadMobileData() {
        // Loading is shown before the listener and request, and every reply path below hides it
        // again unless the presenter is destroyed.
        cellulareView.showLoading();
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                // Unregistering first makes the listener handle a single reply; a destroyed
                // presenter then returns without touching the view.
                eventBus.unregister(this);
                if (isDestroyed()) return;
                // When resumed, the view is updated right away; otherwise the same two calls are
                // queued to run on resume.
                if(isResumed()){
                    cellulareView.hideLoading();
                    handleDeviceSettings(response);
                }else{
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            cellulareView.hideLoading();
                            handleDeviceSettings(response);
                        }
                    });
                }
            }

            // Three outcomes: touch and device both enabled refreshes the screen; touch enabled
            // but device disabled closes it; touch disabled removes touch accounts, clears the
            // stored fingerprint and closes the screen.
            private void handleDeviceSettings(final ResponseStatoImpostazioniDevice response) {
                if(response.getPayload().getPayloadSec().isTouchIdEnabled()){
                    if(response.getPayload().getPayloadSec().isDispositiveEnabled()){
                        cellulareView.refreshScreen();
                    }else{
                        cellulareView.closeScreen();
                    }
                }else{
                    // Local touch accounts and the fingerprint entry are cleared before closing,
                    // so the device no longer holds touch data the server reports as disabled.
                    otpManager.deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(cellulareView.getContext(),null);
                    cellulareView.closeScreen();
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorStatoImpostazioniDevice response) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                if(isResumed()){
                    cellulareView.hideLoading();
                    cellulareView.closeScreen();
                }else{
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            cellulareView.hideLoading();
                            cellulareView.closeScreen();
                        }
                    });
                }
            }
        };
        // The request is keyed by this device's id and sent only after the listener exists to
        // receive its reply.
        Repository.getInstance().loadImpostazioniDevice(cellulareView.getContext(), AndroidUtils.getDeviceId(cellulareView.getContext()));
    }
    @Override
    public void loadPrefixes(final Context context) {
        // Loading stays visible until either the country list or the error arrives.
        cellulareView.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetCountries response) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                // The list and the preselected index are computed before the resume check, so the
                // deferred runnable shows exactly the same data.
                final List<PrefixCountryWrapper> данные = toPrefixWrappers(response);
                // The preselection uses the prefix of anagrafica's current mobile, or null when
                // there is none, which selects the "0039" entry; anagrafica must already be set by
                // restoreState.
                final int index = findPrefixIndex(данные, anagrafica.getTelefonoCellulare()==null?null:anagrafica.getTelefonoCellulare().getPrefissoInternazionale());
                if(isResumed()){
                    cellulareView.hideLoading();
                    cellulareView.showPrefixes(данные, index);
                }else{
                    runWhenResumed(new Runnable() {


                        @Override
                        public void run() {
                            cellulareView.hideLoading();
                            cellulareView.showPrefixes(данные, index);
                        }
                    });
                }
            }

            public void onEventMainThread(ErrorGetCountries response) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                if(isResumed()){
                    cellulareView.hideLoading();
                    // On failure the single-entry fallback list is shown with index 0, its only
                    // position.
                    cellulareView.showPrefixes(getCountries(context), 0);
                }else{
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            cellulareView.hideLoading();
                            cellulareView.showPrefixes(getCountries(context), 0);
                        }
                    });
                }
            }
        };
        // Asks the repository for the country list that the ResponseGetCountries handler turns
        // into prefix wrappers.
        Repository.getInstance().loadCountries(context);
    }
    @Override
    public void loadCountries(final Context context){
        new BusNetworkListener(this,eventBus){
            public void onEventMainThread(ConfirmOtsOldPhoneResponse response) {
                eventBus.unregister(this);
                if(isDestroyed()) return;
                if(isResumed()){
                    cellulareView.hideLoading();
                    cellulareView.finishScreen();
                }else{
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            cellulareView.hideLoading();
                            cellulareView.finishScreen();
                        }
                    });
                }
            }

            public void onEventMainThread(ErrorConfirmOtsOldPhone response) {
                eventBus.unregister(this);
                if(isDestroyed()) return;
                // Loading is hidden even when not resumed, but the error is shown only if resumed;
                // no runnable is queued, so an error arriving in the background is never
                // displayed.
                cellulareView.hideLoading();
                if(isResumed()){
                    cellulareView.showNetworkError(response);
                }
            }
        };
        // Loading is shown only after the listener is built, just before the request is sent.
        cellulareView.showLoading();
        ConfirmOtsOldPhoneRequest request = new ConfirmOtsOldPhoneRequest();
        ConfirmOtsOldPhoneRequestPayload payload = new ConfirmOtsOldPhoneRequestPayload();
        payload.setIdOp(idOp);
        payload.setOTP(otp);
        payload.setOTS(ots);
        payload.setPush(push);
        request.setPayload(payload);
        Repository.getInstance().confirmOtsOldPhone(context,request);
    }
    @Override
    public void openSettings(final Context context) {
        cellulareView.showLoading();

        new BusNetworkListener(this,eventBus){
            public void onEventMainThread(final ModifyOldPhoneResponse response) {
                eventBus.unregister(this);
                LogUtils.debug("OTS", "OTS code received (first)");
                // idOp, push and the otp reset are stored before the isDestroyed check, so later
                // steps receive them even if the view is already gone.
                ModificaCellularePresenter.this.setIdOp(response.getPayload().getIdOp());
                ModificaCellularePresenter.this.setPush(response.getTechPayload().getPUSH());
                validateNumber("");

                if(isDestroyed()) return;
                // Loading is hidden at once here, and the deferred runnable hides it again when it
                // runs.
                cellulareView.hideLoading();
                if (isResumed()) {
                    // The OTS for the current number is shown in field 0; the new number's OTS
                    // goes to field 1 in updateNumber.
                    cellulareView.showFieldError(response.getTechPayload().getOTS(), 0);
                }else{
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            cellulareView.hideLoading();
                            cellulareView.showFieldError(response.getTechPayload().getOTS(), 0);
                        }
                    });
                }
            }

            public void onEventMainThread(ErrorModifyOldPhone response) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                // The error is displayed only while resumed and is not queued for later.
                cellulareView.hideLoading();
                if(isResumed()){
                    cellulareView.showVerifyError(response);
                }
            }
        };
        // requestPayload calls showLoading again before sending the request.
        requestPayload(context);
    }

    @Override
    public void updateNumber(final Context context, final String cellulare) {
        // With OTP accounts on the device, the number is checked through verifyUserMobile.
        // Otherwise it goes through verifyUserProfileInformation. Both paths show the received OTS
        // in field 1. The international prefix is the one chosen on the form.
        internationalPrefix = anagrafica.getTelefonoCellulare()==null?null:anagrafica.getTelefonoCellulare().getPrefissoInternazionale();
        // OTP-account devices check the number with verifyUserMobile and send the idOp from the
        // modifyOldPhone step; others use the profile verification request built by the parent.
        if(isValid()){
            new BusNetworkListener(this,eventBus){
                public void onEventMainThread(final VerifyUserMobileResponse response) {
                    eventBus.unregister(this);
                    LogUtils.debug("OTS", "OTS code received (second)");
                    // The idOp of this reply replaces the one from modifyOldPhone and is the one
                    // the update transaction sends later.
                    ModificaCellularePresenter.this.setIdOp(response.getPayload().getIdOp());
                    if(isDestroyed())return;
                    cellulareView.hideLoading();
                    if (isResumed()) {
                        cellulareView.showFieldError(response.getTechPayload().getOTS(), 1);
                    }else{
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                cellulareView.hideLoading();
                                cellulareView.showFieldError(response.getTechPayload().getOTS(), 1);
                            }
                        });
                    }
                }

                public void onEventMainThread(ErrorVerifyUserMobile response) {
                    eventBus.unregister(this);
                    if (isDestroyed()) return;
                    cellulareView.hideLoading();
                    if(isResumed()){
                        cellulareView.showNetworkError(response);
                    }
                }
            };
            // Sends the request only after the listener is built.
            verifyMobileNumber(context,cellulare);
        }else{
            new BusNetworkListener(this,eventBus){
                public void onEventMainThread(final VerifyuserProfileInformationResponse response) {
                    eventBus.unregister(this);
                    LogUtils.debug("OTS", "OTS code received (second)");
                    ModificaCellularePresenter.this.setIdOp(response.getPayload().getIdOp());
                    if(isDestroyed())return;
                    cellulareView.hideLoading();
                    if (isResumed()) {
                        cellulareView.showFieldError(response.getTechPayload().getOTS(), 1);
                    }else{
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                cellulareView.hideLoading();
                                cellulareView.showFieldError(response.getTechPayload().getOTS(), 1);
                            }
                        });
                    }
                }

                public void onEventMainThread(ErrorVerifyUserProfileInformation response) {
                    eventBus.unregister(this);
                    if (isDestroyed()) return;
                    cellulareView.hideLoading();
                    if(isResumed()){
                        // Falls back to the generic message when the response, its return
                        // messages, the ERROR array or its first element is null, or when the
                        // array is empty; otherwise the first error's message is shown.
                        if(response == null || response.getReturnMessages() == null ||
                                response.getReturnMessages().getERROR() == null
                                || response.getReturnMessages().getERROR().length == 0 ||
                                response.getReturnMessages().getERROR()[0] == null){
                            cellulareView.showCodeSent(ErrorMapUtils.generalErrors.get("GENERIC_ERROR"));

                        }else{
                            cellulareView.showCodeSent(response.getReturnMessages().getERROR()[0].getMessage());
                        }
                    }
                }
            };
            // Sends the profile-verification request after the listener is built.
            verifyProfileNumber(context,cellulare);
        }

    }
    /**
     * Sends the stored idOp together with the new number, the formatted stored prefix and an empty
     * area prefix.
     */
    private void verifyMobileNumber(Context context, String cellulare) {
        cellulareView.showLoading();
        VerifyUserMobileRequest request = new VerifyUserMobileRequest();
        VerifyUserMobileRequestPayload payload = new VerifyUserMobileRequestPayload();
        payload.setIdOp(idOp);
        TelefonoCellulare telefonoCellulare = new TelefonoCellulare();
        telefonoCellulare.setPrefissoInternazionale(Telefono.formatInternationalPrefix(internationalPrefix));
        telefonoCellulare.setPrefissoTelefono("");
        telefonoCellulare.setNumeroTelefono(cellulare);

        payload.setTelefonoCellulare(telefonoCellulare);
        request.setPayload(payload);
        Repository.getInstance().verifyUserMobile(context, request);
    }

    /**
     * Starts from the parent's profile request built with false, then overwrites only the mobile
     * number, international prefix and area prefix.
     */
    private void verifyProfileNumber(Context context, String cellulare) {
        cellulareView.showLoading();
        VerifyUserProfileInformationRequest request = buildVerifyUserProfileRequest(false);
        TelefonoCellulare telefonoCellulare = request.getPayload().getTelefonoCellulare();
        telefonoCellulare.setNumeroTelefono(cellulare);
        telefonoCellulare.setPrefissoInternazionale(Telefono.formatInternationalPrefix(internationalPrefix));
        telefonoCellulare.setPrefissoTelefono("");
        Repository.getInstance().verifyUserProfileInformation(context, request);
    }

    /**
     * The modifyOldPhone call carries a GenericPayload whose payload is explicitly null.
     */
    private void requestPayload(Context context) {
        cellulareView.showLoading();
        GenericPayload request = new GenericPayload();
        request.setPayload(null);
        Repository.getInstance().modifyOldPhone(context,request);
    }

    @Override
    public void sendCode (final Context context, final String numberItem) {
        // With OTP accounts, the update uses the stored idOp, otp and ots and ignores numberItem;
        // otherwise the number is sent again in a profile update.
        if(isValid()){
            updatePhoneNumber(context);
        }else{
            updateProfilePhone(context,numberItem);
        }

    }

    private void updateProfilePhone(final Context context,final String cellulare) {

        // The view is told the number is verified before the listener is built and the request is
        // sent.
        cellulareView.onVerified();
        new BusNetworkListener(this,eventBus){


            public void onEventMainThread(final TransactionUpdateProfileExecutionResponse response) {
                eventBus.unregister(this);
                if(isDestroyed()) return;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        cellulareView.hideLoading();
                        cellulareView.clearInput();
                        // Only an exit code of exactly "OK" counts as success; it hides the dialog
                        // and removes the cached "DETTAGLIO_ANAGRAFICA" entry, since the stored
                        // mobile number has changed.
                        if(response != null && response.getExitCode() !=null &&
                                "OK".equals(response.getExitCode())){
                            cellulareView.hideDialog();
                            SessionDataManager.getInstance().removeCached("DETTAGLIO_ANAGRAFICA");
                        }else{
                            cellulareView.showMessage(response.getMessage());
                        }
                    }
                };
                // A single runnable serves both the immediate and the deferred case, so the two
                // outcomes cannot differ.
                if(isResumed()){
                    runnable.run();
                }else{
                    runWhenResumed(runnable);
                }
            }

            public void onEventMainThread(final ErrorTransactionUpdateProfileExecution response) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                // The dialog is shown before the resume check, so it appears even if the message
                // itself is deferred.
                cellulareView.showDialog();
                if(isResumed()){
                    // The error key picks the reaction: general or PIN keys go to showError and
                    // keep the input; SMS-code keys clear the input and show a network error; any
                    // other key clears the input and shows the mapped message.
                    final String keyError = ErrorNetwork.findErrorKey(response);
                    if(ErrorMapUtils.generalErrors.containsKey(keyError)||ErrorMapUtils.pinErrors.containsKey(keyError)){
                        cellulareView.showError(response);
                    }
                    else if(ErrorMapUtils.smsCodeErrors.containsKey(keyError)){
                        cellulareView.clearInput();
                        cellulareView.showNetworkError(response);
                    }
                    else {
                        cellulareView.clearInput();
                        cellulareView.showCodeSent(ErrorMapUtils.getErrorMessage(response));
                    }
                }else{
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            // In this deferred branch the key is taken with ErrorNetwork.findErrorKey,
                            // like in the resumed branch.
                            String errorKey = ErrorNetwork.findErrorKey(response);
                            if(ErrorMapUtils.generalErrors.containsKey(errorKey)||ErrorMapUtils.pinErrors.containsKey(errorKey)){
                                cellulareView.showError(response);
                            }
                            else if(ErrorMapUtils.smsCodeErrors.containsKey(errorKey)){
                                cellulareView.clearInput();
                                cellulareView.showNetworkError(response);
                            }
                            else {
                                cellulareView.clearInput();
                                cellulareView.showCodeSent(ErrorMapUtils.getErrorMessage(response));
                            }
                        }
                    });
                }
            }
        };
        // The parent builds the transaction from the stored otp, ots and idOp; the new number and
        // formatted prefix are then written into its mobile-phone fields.
        TransactionUpdateProfileExecutionRequest request = buildTransactionUpdateRequest(otp, ots, idOp);
        TelefonoCellulare telefonoCellulare = request.getPayload().getTelefonoCellulare();
        telefonoCellulare.setNumeroTelefono(cellulare);
        telefonoCellulare.setPrefissoInternazionale(Telefono.formatInternationalPrefix(internationalPrefix));
        telefonoCellulare.setPrefissoTelefono("");
        Repository.getInstance().updateProfileTransaction(context,request);
    }

    private void updatePhoneNumber(final Context context) {
        // Marks the view as verified before sending the update that carries only stored operation
        // values.
        cellulareView.onVerified();
        new BusNetworkListener(this,eventBus){
            public void onEventMainThread(final TransactionUpdatePhoneExecutionResponse response) {
                eventBus.unregister(this);
                if(isDestroyed()) return;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is shown and the input cleared before the exit code is
                        // checked; "OK" then hides the dialog and removes the cached record, and
                        // any other code shows the generic error.
                        cellulareView.showDialog();
                        cellulareView.clearInput();
                        if(response != null && response.getExitCode() !=null &&
                                "OK".equals(response.getExitCode())){
                            cellulareView.hideDialog();
                            SessionDataManager.getInstance().removeCached("DETTAGLIO_ANAGRAFICA");
                        }else{
                            cellulareView.showMessage(ErrorMapUtils.generalErrors.get("GENERIC_ERROR"));
                        }
                    }
                };
                if(isResumed()){
                    runnable.run();
                }else{
                    runWhenResumed(runnable);
                }
            }

            public void onEventMainThread(final ErrorTransactionUpdatePhoneExecution response) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                // The error handling matches updateProfilePhone, routing by general/PIN, SMS-code
                // or other keys.
                cellulareView.showDialog();
                if(isResumed()){
                    final String keyError = ErrorNetwork.findErrorKey(response);
                    if(ErrorMapUtils.generalErrors.containsKey(keyError)||ErrorMapUtils.pinErrors.containsKey(keyError)){
                        cellulareView.showError(response);
                    }
                    else if(ErrorMapUtils.smsCodeErrors.containsKey(keyError)){
                        cellulareView.clearInput();
                        cellulareView.showNetworkError(response);
                    }
                    else {
                        cellulareView.clearInput();
                        cellulareView.showCodeSent(ErrorMapUtils.getErrorMessage(response));
                    }
                }else{
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            // Same key lookup as in updateProfilePhone: ErrorNetwork.findErrorKey.
                            String errorKey = ErrorNetwork.findErrorKey(response);
                            if(ErrorMapUtils.generalErrors.containsKey(errorKey)||ErrorMapUtils.pinErrors.containsKey(errorKey)){
                                cellulareView.showError(response);
                            }
                            else if(ErrorMapUtils.smsCodeErrors.containsKey(errorKey)){
                                cellulareView.clearInput();
                                cellulareView.showNetworkError(response);
                            }
                            else {
                                cellulareView.clearInput();
                                cellulareView.showCodeSent(ErrorMapUtils.getErrorMessage(response));
                            }
                        }
                    });
                }

            }
        };
        // The payload carries only idOp, otp and ots, with no phone number, so the server relies
        // on the operation identified by idOp.
        TransactionUpdatePhoneExecutionRequest request = new TransactionUpdatePhoneExecutionRequest();
        TransactionUpdatePhoneExecutionRequestPayload payload = new TransactionUpdatePhoneExecutionRequestPayload();

        payload.setIdOp(idOp);
        payload.setOTP(otp);
        payload.setOTS(ots);

        request.setPayload(payload);

        Repository.getInstance().transactionUpdatePhoneExecution(context,request);
    }

    @Override
    public String formatNumber(String cellulare) {
        // Returns the PIN OTP that OTPManager generates from the given value.
        return otpManager.generatePinOtp(cellulare);
    }

    @Override
    public void validateNumber(String otp){
        // Stores the code that the confirmation and update requests will send as the OTP.
        this.otp = otp;
    }

    @Override
    public void checkNumber(String operation){
        // Overrides the operation type chosen in startVerification.
        this.operationType = operation;
    }

    @Override
    public void selectPrefix(String ots){
        // Stores the value that later requests send as the OTS.
        this.ots = ots;
    }

    @Override
    public void onReload() {

    }

    @Override
    public void stopLoading(boolean isValid) {

    }

    /**
     * Called from the listeners through the outer instance so that replies update the shared
     * operation id.
     */
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }
    /**
     * Written only from the modifyOldPhone reply.
     */
    public void setPush(String push) {
        this.push = push;
    }

}
