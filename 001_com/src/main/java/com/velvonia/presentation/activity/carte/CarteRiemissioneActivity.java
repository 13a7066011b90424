/*
 * Runs the card reissue flow. On a fresh start it shows the first-step fragment, then passes
 * presenter results on to whichever fragment callback is registered. The card-block list loaded
 * through loadCardBlocks is kept. When the user picks a delivery address, returnAddressSelection
 * matches the card's block, builds the shipping data and asks the presenter to simulate the
 * reissue. The simulation's operation id goes to sendReissueService, which sends the OTP and
 * access code saved at the address step. Success, or any error other than the login one, ends on
 * the completed screen built from the card detail and card info in the launch intent.
 */
package com.velvonia.presentation.activity.carte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteRiemissioneContracts;
import com.velvonia.applogic.presenters.carte.CarteRiemissionePresenter;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response.FilialiServiceGeoloc;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.rinnovocarta.ErrorRinnovoCartaService;
import com.velvonia.model.networking.services.rinnovocarta.ErrorRinnovoCartaSimulation;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaService;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaServicePayload;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaSimulation;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaSimulationPayload;
import com.velvonia.model.networking.services.rinnovocarta.request.RinnovoCartaFilialeSpedizione;
import com.velvonia.model.networking.services.rinnovocarta.request.RinnovoCartaIndirizzo;
import com.velvonia.model.networking.services.rinnovocarta.request.RinnovoCartaModalitaConsegna;
import com.velvonia.model.networking.services.rinnovocarta.request.RinnovoCartaProvincia;
import com.velvonia.model.networking.services.rinnovocarta.response.ResponseRinnovoCartaService;
import com.velvonia.model.networking.services.rinnovocarta.response.ResponseRinnovoCartaSimulation;
import com.velvonia.presentation.fragment.carte.carteriemissione.CarteRiemissioneCompletedFragment;
import com.velvonia.presentation.fragment.carte.carteriemissione.CarteRiemissioneStep1Fragment;

import java.util.List;

@WithPresenter(presenterClass = CarteRiemissionePresenter.class)
public class CarteRiemissioneActivity extends AbstractCardFluxSelectAddressActivity implements CarteRiemissioneContracts.View {

    /**
     * The presenter, taken in onCreate; every network call and the device and 2FA queries go
     * through it.
     */
    private CarteRiemissioneContracts.ActionsListener actionsListener;
    /**
     * Card detail and card info from the launch intent. They are read again on each onCreate, so
     * they survive recreation, and every step and the completed screen share them.
     */
    private CarteDetail mCarteDetail;
    private InfoCartaOutput mInfoCarta;
    /**
     * Registered and cleared through setPresenterCallback and clearPresenterCallback. Each forward
     * checks for null, so any result that arrives while no callback is registered is dropped.
     */
    private ActivityPresenterCallback presenterCallback;

    /**
     * Set only by showCardBlocks, so returnAddressSelection depends on the card-block list having
     * been loaded first.
     */
    private List<CardBlock> cardBlocks;


    /**
     * Card detail and info travel as parcelable extras under the same keys that onCreate reads.
     * The activity starts for a result with request code 9070.
     */
    public static void launch(Activity pActivity, CarteDetail pCarteDetail, InfoCartaOutput pInfoCarta) {
        Intent intent = new Intent(pActivity, CarteRiemissioneActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("bundle_carte_detail", pCarteDetail);
        extras.putParcelable("extra_carte_info", pInfoCarta);
        intent.putExtras(extras);
        pActivity.startActivityForResult(intent, 9070);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carte_flusso_common);
        mCarteDetail = getIntent().getExtras().getParcelable("bundle_carte_detail");
        mInfoCarta = getIntent().getExtras().getParcelable("extra_carte_info");
        // On recreation the fragment manager restores the existing fragment, so the first step is
        // added only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            CarteRiemissioneStep1Fragment carteRiemissioneFragment = CarteRiemissioneStep1Fragment.create(mCarteDetail, mInfoCarta);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.home_container, carteRiemissioneFragment)
                    .commit();
        }

        // The presenter is cast to the contract's listener type; every later call relies on this
        // assignment having run in onCreate.
        this.actionsListener = (CarteRiemissioneContracts.ActionsListener) getPresenter();

    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.card_riemissione_title);
    }


    @Override
    public void loadCardBlocks(RequestGetListCardBlock pRequest) {
        this.actionsListener.loadCardBlocks(this, pRequest);
    }

    /**
     * Saved between steps: otp and authCode are set in returnAddressSelection and sent in
     * sendReissueService, while operationId is set there and passed to the completed screen in
     * showRenewResult.
     */
    private String operationId;
    private String otp;
    private String authCode;

    @Override
    public void setPresenterCallback(ActivityPresenterCallback pCallback) {
        this.presenterCallback = pCallback;
    }

    @Override
    public void clearPresenterCallback() {
        this.presenterCallback = null;
    }

    @Override
    public Context provideContext() {
        return this;
    }

    @Override
    public void showMessage(String pResult) {
        if (presenterCallback != null)
            presenterCallback.onAddressChosen(pResult);
    }

    @Override
    public void showFeedback() {
        if (presenterCallback != null)
            presenterCallback.onLoadingStarted();
    }

    @Override
    public void showProgress() {
        if (presenterCallback != null)
            presenterCallback.onLoadingFinished();
    }

    @Override
    public void showCardBlocksError(ErrorGetListCardBlock pError) {
        handleNetworkError(pError);
    }

    @Override
    public void showRenewSimulationError(ErrorRinnovoCartaSimulation pError) {
        handleNetworkError(pError);
    }

    @Override
    public void showRenewError(ErrorRinnovoCartaService pError) {
        handleNetworkError(pError);
    }

    @Override
    public void showCardBlocks(ResponseGetListCardBlock pResult) {
        // The list is kept for the later address step before the callback is told, so a handler
        // reacting to the load can already rely on it.
        cardBlocks = pResult.getPayload().getListaCarte();
        if (presenterCallback != null) {
            presenterCallback.onCardBlocksLoaded(pResult);
        }
    }

    @Override
    public void showRenewSimulation(ResponseRinnovoCartaSimulation pResult) {
        // A successful simulation goes straight into the real reissue, using the operation id that
        // the simulation returned.
        sendReissueService(pResult.getPayload().getIdOperazione());
    }

    @Override
    public void showRenewResult(ResponseRinnovoCartaService pResult) {
        if (presenterCallback != null)
            presenterCallback.onSaveStarted();

        // operationId is the value saved by sendReissueService for this flow.
        openCompletedScreen(mCarteDetail, mInfoCarta, true, operationId);
    }


    @Override
    public void showDispositiveEnabled() {
        if (presenterCallback != null)
            presenterCallback.onRetry();
    }

    @Override
    public void refreshView() {
        if (presenterCallback != null)
            presenterCallback.onClose();
    }

    @Override
    public void setLoading(boolean show) {
        if (presenterCallback != null)
            presenterCallback.onSaveFinished();
    }

    @Override
    public void showRetry() {
        if (presenterCallback != null)
            presenterCallback.onSessionDeleted();
    }

    @Override
    public void showContent() {
        DialogUtils.showBlockAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getSupportFragmentManager(), this);
    }

    @Override
    public void returnAddressSelection(String pAddressType,
                                       String pAddress,
                                       boolean pSmsFlag,
                                       boolean pIsVIP,
                                       boolean pIsCurrentAddressEnabled,
                                       boolean pIsRegistered,
                                       @Nullable String pProvince,
                                       @Nullable String pCity,
                                       @Nullable String pPostalCode,
                                       @Nullable FilialiServiceGeoloc pFilialiServiceGeoloc,
                                       String pOtp, String pAccessCode) {
        // Looks up the block entry for this card among the loaded blocks. Its procedure and menu
        // values are needed further down, so without a match no request is sent and the callback
        // gets a save error instead.
        CardBlock cardBlock = CarteUtils.findCardBlock(cardBlocks, mCarteDetail, mInfoCarta);
        if (cardBlock == null) {
            String errorMessage = getResources().getString(R.string.validator_cardblock_not_found);
            if (presenterCallback != null) {
                presenterCallback.onSaveStarted();
                presenterCallback.onSaveError(errorMessage);
            }
        } else {
            CustomerProfile primaryCustomerProfile = getPrimaryCustomerProfile();
            // The card's relationship branch supplies the branch data for residence and
            // custom-address delivery.
            Rapporto rapporto = primaryCustomerProfile.getRapportoByCodiceFiliale(mInfoCarta.getFilialeRapporto());
            this.otp = pOtp;
            this.authCode = pAccessCode;

            // deliveryType is always reassigned below from pIsRegistered, so null never reaches
            // the request.
            String deliveryType = null;

            RinnovoCartaProvincia provinciaSpedizione = new RinnovoCartaProvincia();
            RinnovoCartaIndirizzo indirizzoSpedizione = new RinnovoCartaIndirizzo();
            RinnovoCartaFilialeSpedizione filiale = new RinnovoCartaFilialeSpedizione();

            boolean currentAddress = false;
            boolean customAddress = false;

            // The case is chosen from indexOfAddressType. Cases 1 and 2 read everything from
            // pFilialiServiceGeoloc, so it must be non-null there. Any other index leaves the
            // province, address and branch objects empty.
            switch (indexOfAddressType(this, pAddressType)) {
                case 0: // customer's residence address
                    currentAddress = true;
                    // The residence province code is upper-cased before it is sent.
                    provinciaSpedizione.setCodice(primaryCustomerProfile.getAnagrafica().getResidenza().getProvincia().toUpperCase());
                    indirizzoSpedizione.setCap(primaryCustomerProfile.getAnagrafica().getResidenza().getCap());
                    indirizzoSpedizione.setIndirizzo(pAddress);
                    indirizzoSpedizione.setLocalita(primaryCustomerProfile.getAnagrafica().getResidenza().getComune());
                    indirizzoSpedizione.setProvincia(provinciaSpedizione);
                    filiale.setCodice(rapporto.getCodiceFiliale());
                    filiale.setDenominazione(rapporto.getDescrizione());
                    filiale.setIndirizzo(indirizzoSpedizione);
                    filiale.setAbi(rapporto.getFiliale().getAbi());
                    // Phone and fax are trimmed before they are sent.
                    filiale.setTelefono(rapporto.getFiliale().getTelefono().trim());
                    filiale.setNumeroFax(rapporto.getFiliale().getNumeroFax().trim());
                    filiale.setCodiceContesto("01");
                    filiale.setCodiceClasseGerarchica("FPOE");
                    break;
                case 1: // delivery to the selected branch
                case 2:
                    // Branch delivery fills città rather than località and sets no description,
                    // fax, context code or hierarchy class.
                    provinciaSpedizione.setCodice(pFilialiServiceGeoloc.getCodiceProvincia());
                    indirizzoSpedizione.setCap(pFilialiServiceGeoloc.getCap());
                    indirizzoSpedizione.setIndirizzo(pAddress);
                    indirizzoSpedizione.setCitta(pFilialiServiceGeoloc.getComune());
                    indirizzoSpedizione.setProvincia(provinciaSpedizione);
                    filiale.setCodice(pFilialiServiceGeoloc.getCodiceFiliale());
                    filiale.setIndirizzo(indirizzoSpedizione);
                    filiale.setAbi(pFilialiServiceGeoloc.getAbi());
                    filiale.setTelefono(pFilialiServiceGeoloc.getNumeroTelefono().trim());
                    break;
                case 3: // address entered by the customer
                    customAddress = true;
                    // A typed-in address has no province code, only the province name the customer
                    // entered.
                    provinciaSpedizione.setCodice(null);
                    provinciaSpedizione.setDenominazione(pProvince);
                    indirizzoSpedizione.setCap(pPostalCode);
                    indirizzoSpedizione.setIndirizzo(pAddress);
                    indirizzoSpedizione.setLocalita(pCity);
                    indirizzoSpedizione.setProvincia(provinciaSpedizione);
                    filiale.setCodice(rapporto.getCodiceFiliale());
                    filiale.setDenominazione(rapporto.getDescrizione());
                    filiale.setIndirizzo(indirizzoSpedizione);
                    filiale.setAbi(rapporto.getFiliale().getAbi());
                    filiale.setTelefono(rapporto.getFiliale().getTelefono().trim());
                    filiale.setNumeroFax(rapporto.getFiliale().getNumeroFax().trim());
                    filiale.setCodiceContesto("01");
                    filiale.setCodiceClasseGerarchica("FPOE");
                    break;
                default:
            }

            RinnovoCartaModalitaConsegna modalitaConsegna = new RinnovoCartaModalitaConsegna();
            modalitaConsegna.setFilialeSpedizione(filiale);
            modalitaConsegna.setIndirizzo(pAddress);
            // Cases 0 and 3 give home delivery ("DOMICILIO"). Cases 1 and 2, and any unmatched
            // index, give branch delivery ("FILIALE").
            if (currentAddress || customAddress) {
                modalitaConsegna.setModalitaSpedizione("DOMICILIO");
            } else {
                modalitaConsegna.setModalitaSpedizione("FILIALE");
            }
            modalitaConsegna.setCap(indirizzoSpedizione.getCap());
            // The branch CAB is taken from pFilialiServiceGeoloc when one is given; home
            // delivery may have none.
            modalitaConsegna.setCapFiliale(pFilialiServiceGeoloc != null ? pFilialiServiceGeoloc.getCab() : null);
            // Città is set only in the branch cases and località only in cases 0 and 3. So a
            // branch pick fills comune from the branch's comune, and a residence pick fills it
            // from the residence comune.
            modalitaConsegna.setComune(indirizzoSpedizione.getCitta() != null ? indirizzoSpedizione.getCitta() : indirizzoSpedizione.getLocalita());
            // pIsRegistered picks registered mail ("POSTA_RACCOMANDATA"); otherwise ordinary mail
            // ("POSTA_ORDINARIA") is used.
            if (pIsRegistered) {
                deliveryType = "POSTA_RACCOMANDATA";
            } else {
                deliveryType = "POSTA_ORDINARIA";
            }
            modalitaConsegna.setTipoSpedizione(deliveryType);

            RequestRinnovoCartaSimulationPayload payload = new RequestRinnovoCartaSimulationPayload();
            payload.setModalitaConsegna(modalitaConsegna);
            payload.setCodiceFiscale(mInfoCarta.getCodiceFiscaleIntestatario());
            // The user code is trimmed; the other card-info fields are copied unchanged.
            payload.setUtente(mInfoCarta.getCodUtente().trim());
            payload.setPan(mInfoCarta.getPan());
            payload.setIdDispositivoReale(mInfoCarta.getIdDispReale());
            payload.setCodiceProdotto(mInfoCarta.getCodProd());
            payload.setDescrizioneProdotto(mInfoCarta.getDescProd());
            // Procedure code and menu level both come from the matched card block's entry for code
            // "MI".
            payload.setSicuProc(cardBlock.getCodiceProceduraFromCodice("MI"));
            payload.setSicuMenu(cardBlock.getLivelloMenuFromCodice("MI"));
            payload.setTipoOperazione("V");
            payload.setEmail(primaryCustomerProfile.getEmail());
            // With the SMS flag set, the courtesy SMS goes to the profile's mobile number; without
            // it, an empty string is sent rather than null.
            if (pSmsFlag) {
                payload.setSmsCortesia(primaryCustomerProfile.getCellulare());
            } else {
                payload.setSmsCortesia("");
            }

            RequestRinnovoCartaSimulation riemissioneSimulazioneRequest = new RequestRinnovoCartaSimulation();
            riemissioneSimulazioneRequest.setPayload(payload);

            // Only the simulation is sent here. Its response reaches showRenewSimulation or
            // showRenewSimulationError, which carry on the flow.
            this.actionsListener.simulateRenewCard(this, riemissioneSimulazioneRequest);
        }
    }

    /**
     * Called with the simulation's operation id. It saves that id for the completed screen, sends
     * the OTP kept from the address step in the payload, and passes the access code to the
     * presenter separately.
     */
    public void sendReissueService(String pOperationId) {

        this.operationId = pOperationId;

        RequestRinnovoCartaServicePayload riemissioneTrackingServicePayload = new RequestRinnovoCartaServicePayload();
        riemissioneTrackingServicePayload.setOTP(otp);
        riemissioneTrackingServicePayload.setIdOp(pOperationId);

        RequestRinnovoCartaService riemissioneTrackingService = new RequestRinnovoCartaService();
        riemissioneTrackingService.setPayload(riemissioneTrackingServicePayload);

        this.actionsListener.renewCard(this, riemissioneTrackingService, authCode);
    }

    public void openCompletedScreen(CarteDetail pCarteDetail, InfoCartaOutput pInfoCarta, boolean pIsSuccess, String pOperationID) {
        // The completed fragment is pushed with its TAG, whether or not the flow succeeded.
        pushFragment(CarteRiemissioneCompletedFragment.newInstance(pCarteDetail, pInfoCarta, pIsSuccess, pOperationID), CarteRiemissioneCompletedFragment.TAG);
    }

    /**
     * Shared by all three error callbacks. The login error goes to the callback's onLoadError; any
     * other error, including a null one, opens the completed screen as failed with an empty
     * operation id.
     */
    private void handleNetworkError(ErrorNetwork pErrorNetwork) {
        // Only the first error entry is checked; an empty array or missing message key falls
        // through to the generic failure.
        if (pErrorNetwork != null &&
                pErrorNetwork.getReturnMessages() != null &&
                pErrorNetwork.getReturnMessages().getERROR() != null &&
                pErrorNetwork.getReturnMessages().getERROR().length > 0 &&
                pErrorNetwork.getReturnMessages().getERROR()[0] != null &&
                "LOGIN_ERROR_1".equalsIgnoreCase(pErrorNetwork.getReturnMessages().getERROR()[0].getMessageKey())) {
            if (presenterCallback != null)
                presenterCallback.onLoadError(pErrorNetwork);
        } else {
            if (presenterCallback != null)
                presenterCallback.onSaveStarted();
            openCompletedScreen(mCarteDetail, mInfoCarta, false, "");
        }
    }

    /**
     * Each call asks the presenter's canRenew; nothing is cached here.
     */
    @Override
    public boolean usesTwoFactorAuthentication() {
        return this.actionsListener.canRenew(this);
    }

    @Override
    public boolean isAddressEditable() {
        return true;
    }

    /**
     * The answer comes from the presenter's isLoading state.
     */
    @Override
    public boolean needsDeviceSettings() {
        return this.actionsListener.isLoading();
    }

    @Override
    public void readDeviceSettings() {
        this.actionsListener.onStart();
    }

    /**
     * The PIN is passed to the presenter's loadCardByCode together with this view.
     */
    @Override
    public void generateOtpFromPin(String pin) {
        this.actionsListener.loadCardByCode(this, pin);
    }
}
