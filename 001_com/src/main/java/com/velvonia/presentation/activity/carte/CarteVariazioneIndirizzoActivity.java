/*
 * Runs the card address-change flow: it hosts an address-selection fragment, loads the customer's
 * card blocks, turns the chosen delivery address into a card renewal simulation request, and then
 * confirms the operation with an OTP. The steps must come in this order. showCardBlocks stores the
 * card blocks. returnAddressSelection finds the matching block, keeps the OTP and its channel, and
 * sends the simulation. showRenewSimulation hands the returned operation id to sendOtpRequest.
 * showRenewResult opens the completed screen with that id. Presenter outcomes are relayed to a
 * callback set through setPresenterCallback, and while none is set, or after
 * clearPresenterCallback, those relays are dropped. A failure in any of the three requests ends in
 * handleNetworkError.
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
import com.velvonia.presentation.fragment.carte.cartevariazioneindirizzo.CarteSelectAddressCompletedFragment;
import com.velvonia.presentation.fragment.carte.cartevariazioneindirizzo.CarteSelectAddressFragment;

import java.util.List;

@WithPresenter(presenterClass = CarteRiemissionePresenter.class)
public class CarteVariazioneIndirizzoActivity extends AbstractCardFluxSelectAddressActivity implements CarteRiemissioneContracts.View {


    /**
     * Read from the start intent in onCreate and reused for the selection fragment, the card block
     * lookup and the completed screen.
     */
    private CarteDetail carteDetail;

    private InfoCartaOutput infoCarta;

    /**
     * Only showCardBlocks sets this, so returnAddressSelection needs the card block response to
     * have arrived first.
     */
    private List<CardBlock> cardBlocks;

    private CarteRiemissioneContracts.ActionsListener actionsListener;

    /**
     * Null until set and again after clearPresenterCallback, which is why every relay below checks
     * it first.
     */
    private AbstractCardFluxSelectAddressActivity.ActivityPresenterCallback presenterCallback;

    /**
     * Kept from returnAddressSelection, because the OTP and channel are only used later in
     * sendOtpRequest, once the simulation response has arrived.
     */
    private String otp;
    private String otpChannel;

    /**
     * Set in sendOtpRequest and read back in showRenewResult, so the completed screen can show the
     * id of the confirmed operation.
     */
    private String operationId;

    /**
     * The two extra keys must match the ones onCreate reads. The caller gets the result under
     * request code 9070.
     */
    public static void start(Activity activity, CarteDetail carteDetail, InfoCartaOutput infoCartaOutput) {
        Intent intent = new Intent(activity, CarteVariazioneIndirizzoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bundle_carte_detail", carteDetail);
        bundle.putParcelable("extra_carte_info", infoCartaOutput);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 9070);
    }

    @Override
    protected int getEnterAnimation() {
        return R.anim.slide_in_from_bottom;
    }

    @Override
    protected int getExitAnimation() {
        return R.anim.slide_out_to_bottom;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_carte_flusso_common);

        // The extras are read on every creation, including recreation, so the fields are filled
        // again after a configuration change.
        carteDetail = getIntent().getExtras().getParcelable("bundle_carte_detail");
        infoCarta = getIntent().getExtras().getParcelable("extra_carte_info");
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            CarteSelectAddressFragment fragment = CarteSelectAddressFragment.newInstance(carteDetail, infoCarta);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, fragment)
                    .commit();
        }

        // The cast relies on the presenter named in @WithPresenter implementing the
        // ActionsListener contract.
        actionsListener = (CarteRiemissioneContracts.ActionsListener) getPresenter();
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.card_variation_address_title);
    }

    @Override
    public void loadCardBlocks(RequestGetListCardBlock requestGetListCardBlock) {
        actionsListener.loadCardBlocks(this, requestGetListCardBlock);
    }

    @Override
    public void setPresenterCallback(ActivityPresenterCallback presenterCallback) {
        this.presenterCallback = presenterCallback;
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
    public void showMessage(String message) {
        // Each relay like this one maps a view event onto a callback method, and it does nothing
        // when no callback is set.
        if (presenterCallback != null) {
            presenterCallback.onAddressChosen(message);
        }
    }

    @Override
    public void showFeedback() {
        if (presenterCallback != null) {
            presenterCallback.onLoadingStarted();
        }
    }

    @Override
    public void showProgress() {
        if (presenterCallback != null) {
            presenterCallback.onLoadingFinished();
        }
    }

    @Override
    public void showCardBlocksError(ErrorGetListCardBlock errorGetListCardBlock) {
        handleNetworkError(errorGetListCardBlock);
    }

    @Override
    public void showRenewSimulationError(ErrorRinnovoCartaSimulation errorRinnovoCartaSimulation) {
        handleNetworkError(errorRinnovoCartaSimulation);
    }

    @Override
    public void showRenewError(ErrorRinnovoCartaService errorRinnovoCartaService) {
        handleNetworkError(errorRinnovoCartaService);
    }

    @Override
    public void showCardBlocks(ResponseGetListCardBlock responseGetListCardBlock) {
        // The list is kept so the card being changed can be matched later. The full response is
        // still forwarded to the callback.
        cardBlocks = responseGetListCardBlock.getPayload().getListaCarte();
        if (presenterCallback != null) {
            presenterCallback.onCardBlocksLoaded(responseGetListCardBlock);
        }
    }

    @Override
    public void showRenewSimulation(ResponseRinnovoCartaSimulation responseRinnovoCartaSimulation) {
        // The simulation response's operation id goes straight into the OTP confirmation, which
        // makes the simulation and the renewal one chained call.
        sendOtpRequest(responseRinnovoCartaSimulation.getPayload().getIdOperazione());
    }

    @Override
    public void showRenewResult(ResponseRinnovoCartaService responseRinnovoCartaService) {
        if (presenterCallback != null) {
            presenterCallback.onSaveStarted();
        }
        // Reached only on success, so the flag is true and the id is the one stored by
        // sendOtpRequest.
        showCompletedScreen(carteDetail, infoCarta, true, operationId);
    }

    @Override
    public void showDispositiveEnabled() {
        if (presenterCallback != null) {
            presenterCallback.onRetry();
        }
    }

    @Override
    public void refreshView() {
        if (presenterCallback != null) {
            presenterCallback.onClose();
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (presenterCallback != null) {
            presenterCallback.onSaveFinished();
        }
    }

    @Override
    public void showRetry() {
        if (presenterCallback != null) {
            presenterCallback.onSessionDeleted();
        }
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
    public void returnAddressSelection(String addressType, String addressText, boolean courtesySms, boolean courierNotification,
                                       boolean urgency, boolean registeredMail,
                                       @Nullable String province, @Nullable String city, @Nullable String cap,
                                       @Nullable FilialiServiceGeoloc filialeSpedizione,
                                       String otp, String otpChannel) {
        // The block is looked up from the stored list using both the card detail and the card
        // info.
        CardBlock cardBlock = CarteUtils.findCardBlock(cardBlocks, carteDetail, infoCarta);
        // When no block matches, the callback gets onSaveStarted and then onSaveError with a
        // localized message, and no request is sent.
        if (cardBlock == null) {
            String errorMessage = getResources().getString(R.string.validator_cardblock_not_found);
            if (presenterCallback != null) {
                presenterCallback.onSaveStarted();
                presenterCallback.onSaveError(errorMessage);
            }
        } else {
            CustomerProfile customer = getPrimaryCustomerProfile();
            // The relationship is found by the card's branch code. Only the residence case 0 and
            // the manual case 3 use it, as the fallback branch data.
            Rapporto rapporto = customer.getRapportoByCodiceFiliale(infoCarta.getFilialeRapporto());

            boolean spedizioneManuale = false;
            boolean spedizioneFiliale = false;

            this.otp = otp;
            this.otpChannel = otpChannel;

            RinnovoCartaProvincia provincia = new RinnovoCartaProvincia();
            RinnovoCartaIndirizzo indirizzo = new RinnovoCartaIndirizzo();
            RinnovoCartaFilialeSpedizione filiale = new RinnovoCartaFilialeSpedizione();

            // Cases 1 and 2 read filialeSpedizione, which must then be non-null. Any index other
            // than 0 to 3 leaves the province, address and branch empty and both flags false.
            switch (indexOfAddressType(this, addressType)) {
                case 0:
                    // Case 0 takes the province, postal code and town from the customer's
                    // residence. Only the street comes from the selected text, and the province
                    // code is upper-cased.
                    provincia.setCodice(customer.getAnagrafica().getResidenza().getProvincia().toUpperCase());
                    indirizzo.setCap(customer.getAnagrafica().getResidenza().getCap());
                    indirizzo.setIndirizzo(addressText);
                    indirizzo.setLocalita(customer.getAnagrafica().getResidenza().getComune());
                    indirizzo.setProvincia(provincia);
                    filiale.setCodice(rapporto.getCodiceFiliale());
                    filiale.setDenominazione(rapporto.getDescrizione());
                    filiale.setIndirizzo(indirizzo);
                    filiale.setAbi(rapporto.getFiliale().getAbi());
                    // Phone and fax are trimmed before they go into the request.
                    filiale.setTelefono(rapporto.getFiliale().getTelefono().trim());
                    filiale.setNumeroFax(rapporto.getFiliale().getNumeroFax().trim());
                    // These two fixed codes are set only in the cases that build the branch from
                    // the customer's relationship, which are 0 and 3.
                    filiale.setCodiceContesto("01");
                    filiale.setCodiceClasseGerarchica("FPOE");
                    spedizioneFiliale = true;
                    break;
                case 1:
                case 2:
                    // Cases 1 and 2 fill everything from the chosen branch, with no fax and no
                    // description.
                    provincia.setCodice(filialeSpedizione.getCodiceProvincia());
                    indirizzo.setCap(filialeSpedizione.getCap());
                    indirizzo.setIndirizzo(addressText);
                    indirizzo.setCitta(filialeSpedizione.getComune());
                    indirizzo.setProvincia(provincia);
                    filiale.setCodice(filialeSpedizione.getCodiceFiliale());
                    filiale.setIndirizzo(indirizzo);
                    filiale.setAbi(filialeSpedizione.getAbi());
                    filiale.setTelefono(filialeSpedizione.getNumeroTelefono().trim());
                    break;
                case 3:
                    // A manually typed address has no province code, so the typed province goes in
                    // as a name and the typed postal code and town come from the parameters.
                    provincia.setCodice(null);
                    provincia.setDenominazione(province);
                    indirizzo.setCap(cap);
                    indirizzo.setIndirizzo(addressText);
                    indirizzo.setLocalita(city);
                    indirizzo.setProvincia(provincia);
                    filiale.setCodice(rapporto.getCodiceFiliale());
                    filiale.setDenominazione(rapporto.getDescrizione());
                    filiale.setIndirizzo(indirizzo);
                    filiale.setAbi(rapporto.getFiliale().getAbi());
                    filiale.setTelefono(rapporto.getFiliale().getTelefono().trim());
                    filiale.setNumeroFax(rapporto.getFiliale().getNumeroFax().trim());
                    filiale.setCodiceContesto("01");
                    filiale.setCodiceClasseGerarchica("FPOE");
                    spedizioneManuale = true;
                    break;
            }

            RinnovoCartaModalitaConsegna modalitaConsegna = new RinnovoCartaModalitaConsegna();
            modalitaConsegna.setFilialeSpedizione(filiale);
            // The selected address text is sent both inside the branch address and on the delivery
            // mode itself.
            modalitaConsegna.setIndirizzo(addressText);

            // Residence (0) and manual (3) addresses are delivered at home, the others at the branch
            if (!spedizioneFiliale && !spedizioneManuale) {
                modalitaConsegna.setModalitaSpedizione("FILIALE");
            } else {
                modalitaConsegna.setModalitaSpedizione("DOMICILIO");
            }

            // A branch (cases 1 and 2) gives its town as citta, a home address (cases 0 and 3) as localita.
            modalitaConsegna.setCap(indirizzo.getCap());
            // The branch postal code comes from the chosen branch's CAB whenever a branch was
            // passed, whatever the case, and it is null otherwise.
            modalitaConsegna.setCapFiliale(filialeSpedizione != null ? filialeSpedizione.getCab() : null);
            // For example, in case 1 the comune is the branch's town taken from citta, while in
            // case 3 citta is null and the typed city in localita is used.
            modalitaConsegna.setComune(indirizzo.getCitta() != null ? indirizzo.getCitta() : indirizzo.getLocalita());
            // Registered mail changes only the shipping type, never the delivery mode.
            if (registeredMail) {
                modalitaConsegna.setTipoSpedizione("POSTA_RACCOMANDATA");
            } else {
                modalitaConsegna.setTipoSpedizione("POSTA_ORDINARIA");
            }

            RequestRinnovoCartaSimulationPayload payload = new RequestRinnovoCartaSimulationPayload();
            payload.setModalitaConsegna(modalitaConsegna);
            payload.setCodiceFiscale(infoCarta.getCodiceFiscaleIntestatario());
            // The user code is trimmed. The other card fields are copied as they are.
            payload.setUtente(infoCarta.getCodUtente().trim());
            payload.setPan(infoCarta.getPan());
            payload.setIdDispositivoReale(infoCarta.getIdDispReale());
            payload.setCodiceProdotto(infoCarta.getCodProd());
            payload.setDescrizioneProdotto(infoCarta.getDescProd());
            // The procedure code and the menu level both come from the matched card block, looked
            // up under the same code "MI".
            payload.setSicuProc(cardBlock.getCodiceProceduraFromCodice("MI"));
            payload.setSicuMenu(cardBlock.getLivelloMenuFromCodice("MI"));
            payload.setTipoOperazione("V");
            payload.setEmail(customer.getEmail());

            // If the courtesy SMS is not wanted, an empty string is sent rather than null.
            if (courtesySms) {
                payload.setSmsCortesia(customer.getCellulare());
            } else {
                payload.setSmsCortesia("");
            }

            RequestRinnovoCartaSimulation request = new RequestRinnovoCartaSimulation();
            request.setPayload(payload);

            // The result comes back through showRenewSimulation, or through
            // showRenewSimulationError on failure.
            actionsListener.simulateRenewCard(this, request);
        }
    }

    /**
     * It needs the OTP already stored by returnAddressSelection. The renewal result arrives in
     * showRenewResult or showRenewError.
     */
    public void sendOtpRequest(String operationId) {
        this.operationId = operationId;

        RequestRinnovoCartaServicePayload payload = new RequestRinnovoCartaServicePayload();
        payload.setOTP(otp);
        payload.setIdOp(operationId);

        RequestRinnovoCartaService request = new RequestRinnovoCartaService();
        request.setPayload(payload);

        actionsListener.renewCard(this, request, otpChannel);
    }

    /**
     * The completed fragment is pushed under its tag, so it sits on top of the selection step.
     */
    public void showCompletedScreen(CarteDetail carteDetail, InfoCartaOutput infoCartaOutput, boolean operationSuccess, String operationId) {
        CarteSelectAddressCompletedFragment fragment = CarteSelectAddressCompletedFragment.newInstance(carteDetail, infoCartaOutput, operationSuccess, operationId);
        pushFragment(fragment, CarteSelectAddressCompletedFragment.TAG);
    }

    /**
     * Only an error whose first message key is LOGIN_ERROR_1 (any case) goes to onLoadError. A
     * null error, missing or empty messages, a null first entry or any other key ends on the completed
     * screen marked as failed.
     */
    private void handleNetworkError(ErrorNetwork errorNetwork) {
        if (errorNetwork == null || errorNetwork.getReturnMessages() == null || errorNetwork.getReturnMessages().getERROR() == null
                || errorNetwork.getReturnMessages().getERROR().length == 0
                || errorNetwork.getReturnMessages().getERROR()[0] == null ||
                !"LOGIN_ERROR_1".equalsIgnoreCase(errorNetwork.getReturnMessages().getERROR()[0].getMessageKey())) {
            if (presenterCallback != null) {
                presenterCallback.onSaveStarted();
            }
            // A failed operation has no id, so an empty string is shown instead.
            showCompletedScreen(carteDetail, infoCarta, false, "");
        } else {
            if (presenterCallback != null) {
                presenterCallback.onLoadError(errorNetwork);
            }
        }
    }

    @Override
    public boolean usesTwoFactorAuthentication() {
        // The answer comes from the presenter's canRenew check for this view.
        return actionsListener.canRenew(this);
    }

    @Override
    public boolean needsDeviceSettings() {
        return actionsListener.isLoading();
    }

    @Override
    public void readDeviceSettings() {
        actionsListener.onStart();
    }

    @Override
    public boolean isAddressEditable() {
        // This flow never lets the address be edited.
        return false;
    }

    @Override
    public void generateOtpFromPin(String pin) {
        // The PIN is passed to the presenter's loadCardByCode.
        actionsListener.loadCardByCode(this, pin);
    }


}
