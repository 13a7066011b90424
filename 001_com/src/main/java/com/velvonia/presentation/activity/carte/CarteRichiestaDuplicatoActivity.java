/*
 * Drives the card duplicate-request flow: an address-selection fragment collects the shipping
 * choice, then the screen builds a simulation request from cached card data, and a confirmation
 * request follows. The presenter is reached through actionsListener and answers through the View
 * methods here, which pass most events on to the callback that the fragment sets in
 * presenterCallback. The calls must come in order: showCardBlocks caches the block list;
 * returnAddressSelection then stores otp and pin and starts the simulation;
 * showDuplicateSimulation triggers confirmDuplicateRequest, which reuses those stored values.
 * Success and failure both end on the completion fragment, except for a login error, which goes
 * back to the callback.
 */
package com.velvonia.presentation.activity.carte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteRichiestaDuplicatoContracts;
import com.velvonia.applogic.presenters.carte.CarteRichiestaDuplicatoPresenter;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.duplicatecard.ErrorDuplicateCardService;
import com.velvonia.model.networking.services.duplicatecard.ErrorDuplicateCardSimulation;
import com.velvonia.model.networking.services.duplicatecard.request.DuplicateCardDatiCarta;
import com.velvonia.model.networking.services.duplicatecard.request.DuplicateCardDatiDuplicato;
import com.velvonia.model.networking.services.duplicatecard.request.DuplicateCardFilialeConsegna;
import com.velvonia.model.networking.services.duplicatecard.request.DuplicateCardIndirizzoSpedizione;
import com.velvonia.model.networking.services.duplicatecard.request.DuplicateCardTipologia;
import com.velvonia.model.networking.services.duplicatecard.request.RequestDuplicateCardService;
import com.velvonia.model.networking.services.duplicatecard.request.RequestDuplicateCardServicePayload;
import com.velvonia.model.networking.services.duplicatecard.request.RequestDuplicateCardSimulation;
import com.velvonia.model.networking.services.duplicatecard.request.RequestDuplicateCardSimulationPayload;
import com.velvonia.model.networking.services.duplicatecard.response.ResponseDuplicateCardService;
import com.velvonia.model.networking.services.duplicatecard.response.ResponseDuplicateCardSimulation;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response.FilialiServiceGeoloc;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.presentation.fragment.carte.carterichiestaduplicato.CarteRichiestaDuplicatoCompletedFragment;
import com.velvonia.presentation.fragment.carte.cartevariazioneindirizzo.CarteSelectAddressFragment;

import java.util.List;

@WithPresenter(
        presenter = CarteRichiestaDuplicatoPresenter.class
)
public class CarteRichiestaDuplicatoActivity extends AbstractCardFluxSelectAddressActivity implements CarteRichiestaDuplicatoContracts.View {

    /**
     * Puts both card objects into the extras under the keys onCreate reads back, and starts the
     * screen for a result with request code 9070, so the caller can tell this flow's result apart
     * in onActivityResult.
     */
    public static void start(final Activity activity, final CarteDetail carteDetail, final InfoCartaOutput infoCartaOutput) {
        Intent intent = new Intent(activity, CarteRichiestaDuplicatoActivity.class);
        final Bundle extras = new Bundle();
        extras.putParcelable("bundle_carte_detail", carteDetail);
        extras.putParcelable("bundle_carte_info", infoCartaOutput);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, 9070);
    }

    /**
     * Card passed in by the caller; it is sent on to both the address and the completion fragment.
     */
    private CarteDetail carteDetail;
    private InfoCartaOutput infoCarta;
    /**
     * Set by returnAddressSelection and read later by confirmDuplicateRequest, so the OTP and PIN
     * must arrive with the address before the simulation response.
     */
    private String otp;
    private String pin;
    /**
     * Operation id from the simulation response; showDuplicateResult passes it to the completion
     * fragment as the operation detail.
     */
    private String idOperazione;
    /**
     * Set only by showCardBlocks, so the card-block lookup in returnAddressSelection depends on
     * that response arriving first.
     */
    private List<CardBlock> cardBlocks;
    private CarteRichiestaDuplicatoContracts.ActionsListener actionsListener;
    /**
     * Null until the fragment registers itself and after it clears itself; every use below checks
     * for null, so events that arrive without a registered fragment are dropped.
     */
    private AbstractCardFluxSelectAddressActivity.ActivityPresenterCallback presenterCallback;

    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_carte_flusso_common);
        // Both extras are read without a null check, so the screen must be opened through start or
        // with the same two keys filled.
        this.carteDetail = getIntent().getExtras().getParcelable("bundle_carte_detail");
        this.infoCarta = getIntent().getExtras().getParcelable("bundle_carte_info");
        // A non-null state means the system is rebuilding the screen and has already restored the
        // fragment, so adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            final CarteSelectAddressFragment carteSelectAddressFragment = CarteSelectAddressFragment.newInstance(this.carteDetail, this.infoCarta);
            this.getSupportFragmentManager().beginTransaction().add(R.id.home_container, carteSelectAddressFragment).commit();
        }
        // The annotation-bound presenter is cast to the contract's listener; every later call to
        // the presenter goes through this reference.
        this.actionsListener = (CarteRichiestaDuplicatoContracts.ActionsListener) this.getPresenter();
    }

    @Override
    public String getScreenTitle() {
        return this.getString(R.string.card_duplicate_request_title);
    }

    @Override
    public void setPresenterCallback(final AbstractCardFluxSelectAddressActivity.ActivityPresenterCallback activityPresenterCallback) {
        this.presenterCallback = activityPresenterCallback;
    }

    @Override
    public void clearPresenterCallback() {
        this.presenterCallback = null;
    }

    @Override
    public void loadCardBlocks(final RequestGetListCardBlock requestGetListCardBlock) {
        // Passes this screen as the View, so the presenter's reply comes back through
        // showCardBlocks or showCardBlocksError.
        this.actionsListener.loadCardBlocks(this, requestGetListCardBlock);
    }

    @Override
    public void showLoading() {
        if (this.presenterCallback != null) {
            this.presenterCallback.onRetry();
        }
    }

    @Override
    public void showFeedback() {
        if (this.presenterCallback != null) {
            this.presenterCallback.onClose();
        }
    }

    @Override
    public Context provideContext() {
        return this;
    }

    @Override
    public void showMessage(final String message) {
        // The presenter's message text reaches the fragment through the callback's onAddressChosen
        // method.
        if (this.presenterCallback != null) {
            this.presenterCallback.onAddressChosen(message);
        }
    }

    @Override
    public void showProgress() {
        if (this.presenterCallback != null) {
            this.presenterCallback.onLoadingStarted();
        }
    }

    @Override
    public void dismissProgress() {
        if (this.presenterCallback != null) {
            this.presenterCallback.onLoadingFinished();
        }
    }

    @Override
    public void showCardBlocksError(final ErrorGetListCardBlock errorGetListCardBlock) {
        // The three error handlers below cast their error to ErrorNetwork and share one outcome
        // path in handleNetworkError.
        this.handleNetworkError((ErrorNetwork)errorGetListCardBlock);
    }

    @Override
    public void showDuplicateSimulationError(final ErrorDuplicateCardSimulation errorDuplicateCardSimulation) {
        this.handleNetworkError((ErrorNetwork)errorDuplicateCardSimulation);
    }

    @Override
    public void showDuplicateError(final ErrorDuplicateCardService errorDuplicateCardService) {
        this.handleNetworkError((ErrorNetwork)errorDuplicateCardService);
    }

    @Override
    public void showCardBlocks(final ResponseGetListCardBlock responseGetListCardBlock) {
        // Keeps the block list for the later lookup in returnAddressSelection before the fragment
        // is told the data is ready.
        this.cardBlocks = responseGetListCardBlock.getPayload().getListaCarte();
        if (this.presenterCallback != null) {
            this.presenterCallback.onCardBlocksLoaded(responseGetListCardBlock);
        }
    }

    @Override
    public void showDuplicateSimulation(final ResponseDuplicateCardSimulation responseDuplicateCardSimulation) {
        // Once the simulation succeeds, the confirmation goes out straight away with the returned
        // operation id; the simulation response is not shown to the user.
        this.confirmDuplicateRequest(responseDuplicateCardSimulation.getPayload().getIdOperazione());
    }

    @Override
    public void showDuplicateResult(final ResponseDuplicateCardService responseDuplicateCardService) {
        if (this.presenterCallback != null) {
            this.presenterCallback.onSaveStarted();
        }
        // Uses the id stored in confirmDuplicateRequest, not anything from the service response,
        // as the detail shown on the success page.
        this.showCompletedFragment(this.carteDetail, this.infoCarta, true, this.idOperazione);
    }

    @Override
    public void setLoading(final boolean loading) {
        // The loading flag is not read; the callback's onSaveFinished is called whatever value
        // arrives.
        if (this.presenterCallback != null) {
            this.presenterCallback.onSaveFinished();
        }
    }

    @Override
    public void showRetry() {
        if (this.presenterCallback != null) {
            this.presenterCallback.onSessionDeleted();
        }
    }

    @Override
    public void showContent() {
        // These two View methods show app-wide dialogs from DialogUtils instead of changing this
        // screen's content.
        DialogUtils.showBlockAppDialog(this.getSupportFragmentManager(), this);
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(this.getSupportFragmentManager(), this);
    }

    @Override
    public void returnAddressSelection(final String addressType, final String indirizzo, final boolean smsCortesia, final boolean emailNotice, final boolean pushNotice, final boolean richiestaRaccomandata, @Nullable final String provincia, @Nullable final String comune, @Nullable final String cap, @Nullable final FilialiServiceGeoloc filialiServiceGeoloc, final String otp, final String pin) {
        // Matches the card against the cached blocks; the block provides the type, identifiers and
        // procedure data the simulation request needs.
        final CardBlock cardBlock = CarteUtils.findCardBlock(this.cardBlocks, this.carteDetail, this.infoCarta);
        if (null == cardBlock) {
            // With no matching block the request cannot be built, so the fragment gets a
            // save-start and then a save-error with this message, and no call reaches the
            // presenter.
            final String string = this.getResources().getString(R.string.validator_cardblock_not_found);
            if (this.presenterCallback != null) {
                this.presenterCallback.onSaveStarted();
                this.presenterCallback.onSaveError(string);
            }
            return;
        }
        final CustomerProfile primaryCustomerProfile = this.getPrimaryCustomerProfile();
        // The ABI comes from the customer relationship whose branch code matches the card's
        // branch; when none matches, abi stays null and the delivery branch is sent without one.
        final Rapporto rapportoByCodiceFiliale = primaryCustomerProfile.getRapportoByCodiceFiliale(this.infoCarta.getFilialeRapporto());
        String abi;
        if (rapportoByCodiceFiliale != null) {
            abi = rapportoByCodiceFiliale.getAbi();
        }
        else {
            abi = null;
        }
        // Stored now because the confirmation step runs only after the asynchronous simulation
        // reply, when these arguments are no longer in scope.
        this.otp = otp;
        this.pin = pin;
        // The type fields are copied one by one from the block's type into the request's own type
        // object.
        final DuplicateCardTipologia duplicateCardTipologia = new DuplicateCardTipologia();
        duplicateCardTipologia.setCodice(cardBlock.getTipologia().getCodice());
        duplicateCardTipologia.setDescrizione(cardBlock.getTipologia().getDescrizione());
        duplicateCardTipologia.setRelease(cardBlock.getTipologia().getRelease());
        duplicateCardTipologia.setFormaTecnica(cardBlock.getTipologia().getFormaTecnica());
        final DuplicateCardDatiCarta duplicateCardDatiCarta = new DuplicateCardDatiCarta();
        duplicateCardDatiCarta.setTipologia(duplicateCardTipologia);
        // The card number comes from the card info, while the other identifiers come from the
        // matched block.
        duplicateCardDatiCarta.setNumeroCarta(this.infoCarta.getPan());
        duplicateCardDatiCarta.setIdentificativoCarta(cardBlock.getIdentificativoCarta());
        duplicateCardDatiCarta.setCategoria(cardBlock.getCategoria());
        duplicateCardDatiCarta.setNumeroRapporto(cardBlock.getNumeroRapporto());
        duplicateCardDatiCarta.setIdentificativoPosizione(cardBlock.getIdentificativoPosizione());
        duplicateCardDatiCarta.setIdentificativoTitolare(cardBlock.getIdentificativoTitolare());
        duplicateCardDatiCarta.setTipoDispositivo(cardBlock.getTipoDispositivo());
        duplicateCardDatiCarta.setCodiceProdottoCDM(cardBlock.getTipologia().getCodiceProdottoCDM());
        duplicateCardDatiCarta.setFilialeConto(this.infoCarta.getFilialeRapporto());
        // The defaults hold for the default branch of the switch: both flags stay false and the
        // shipping address keeps no fields set.
        boolean spedizioneDomicilio = false;
        boolean aggiornaIndirizzoSpedizione = false;
        final DuplicateCardIndirizzoSpedizione duplicateCardIndirizzoSpedizione = new DuplicateCardIndirizzoSpedizione();
        // The delivery branch is always the card's own branch, whichever address type is chosen.
        final DuplicateCardFilialeConsegna duplicateCardFilialeConsegna = new DuplicateCardFilialeConsegna();
        duplicateCardFilialeConsegna.setAbi(abi);
        duplicateCardFilialeConsegna.setCab(this.infoCarta.getCabFilialeRecapito());
        duplicateCardFilialeConsegna.setCodice(this.infoCarta.getFilialeRapporto());

        // 0: residence address, 1: card mailing address, 2: selected branch, 3: newly entered address
        switch (this.indexOfAddressType(this, addressType)) {
            case 0: {
                duplicateCardIndirizzoSpedizione.setProvincia(primaryCustomerProfile.getAnagrafica().getResidenza().getProvincia());
                duplicateCardIndirizzoSpedizione.setComune(primaryCustomerProfile.getAnagrafica().getResidenza().getComune());
                duplicateCardIndirizzoSpedizione.setCap(primaryCustomerProfile.getAnagrafica().getResidenza().getCap());
                duplicateCardIndirizzoSpedizione.setIndirizzo(primaryCustomerProfile.getAnagrafica().getResidenza().getIndirizzo());
                spedizioneDomicilio = true;
                aggiornaIndirizzoSpedizione = false;
                break;
            }
            case 1: {
                duplicateCardIndirizzoSpedizione.setProvincia(this.infoCarta.getProvinciaRec());
                duplicateCardIndirizzoSpedizione.setComune(this.infoCarta.getLocalitaRec());
                duplicateCardIndirizzoSpedizione.setCap(this.infoCarta.getCapRec());
                duplicateCardIndirizzoSpedizione.setIndirizzo(this.infoCarta.getIndirizzoRec());
                spedizioneDomicilio = false;
                aggiornaIndirizzoSpedizione = false;
                break;
            }
            // This case reads from filialiServiceGeoloc without a check, so choosing the branch
            // option requires a non-null branch.
            case 2: {
                duplicateCardIndirizzoSpedizione.setProvincia(filialiServiceGeoloc.getCodiceProvincia());
                duplicateCardIndirizzoSpedizione.setComune(filialiServiceGeoloc.getComune());
                duplicateCardIndirizzoSpedizione.setCap(filialiServiceGeoloc.getCap());
                duplicateCardIndirizzoSpedizione.setIndirizzo(filialiServiceGeoloc.getIndirizzo());
                spedizioneDomicilio = false;
                aggiornaIndirizzoSpedizione = false;
                break;
            }
            // Only a newly entered address sets the update flag, so the shipping address is
            // updated only when the user typed one.
            case 3: {
                duplicateCardIndirizzoSpedizione.setProvincia(provincia);
                duplicateCardIndirizzoSpedizione.setComune(comune);
                duplicateCardIndirizzoSpedizione.setCap(cap);
                duplicateCardIndirizzoSpedizione.setIndirizzo(indirizzo);
                spedizioneDomicilio = true;
                aggiornaIndirizzoSpedizione = true;
                break;
            }
            default: {
                break;
            }
        }

        final DuplicateCardDatiDuplicato duplicateCardDatiDuplicato = new DuplicateCardDatiDuplicato();
        duplicateCardDatiDuplicato.setSpedizioneDomicilio(spedizioneDomicilio);
        duplicateCardDatiDuplicato.setRichiestaRaccomandata(richiestaRaccomandata);
        // Spaces are stripped from the profile's mobile number, for example "333 123 4567" becomes
        // "3331234567".
        duplicateCardDatiDuplicato.setCellulare(primaryCustomerProfile.getCellulare().replace(" ", ""));
        duplicateCardDatiDuplicato.setSmsCortesia(smsCortesia);
        // The mail field is always sent as an empty string, whatever emailNotice holds; pushNotice
        // is not used either.
        duplicateCardDatiDuplicato.setMail("");
        duplicateCardDatiDuplicato.setFilialeConsegna(duplicateCardFilialeConsegna);
        duplicateCardDatiDuplicato.setIndirizzoSpedizione(duplicateCardIndirizzoSpedizione);
        duplicateCardDatiDuplicato.setAggiornaIndirizzoSpedizione(aggiornaIndirizzoSpedizione);
        final RequestDuplicateCardSimulationPayload requestDuplicateCardSimulationPayload = new RequestDuplicateCardSimulationPayload();
        requestDuplicateCardSimulationPayload.setDatiCarta(duplicateCardDatiCarta);
        requestDuplicateCardSimulationPayload.setDatiDuplicatoCarta(duplicateCardDatiDuplicato);
        // Both the procedure code and the menu level are looked up on the block under the same
        // code "RF".
        requestDuplicateCardSimulationPayload.setCodiceProcedura(cardBlock.getCodiceProceduraFromCodice("RF"));
        requestDuplicateCardSimulationPayload.setLivelloMenu(cardBlock.getLivelloMenuFromCodice("RF"));
        requestDuplicateCardSimulationPayload.setNdg(this.infoCarta.getNdg());
        final RequestDuplicateCardSimulation requestDuplicateCardSimulation = new RequestDuplicateCardSimulation();
        requestDuplicateCardSimulation.setPayload(requestDuplicateCardSimulationPayload);
        // The reply comes back through showDuplicateSimulation or showDuplicateSimulationError.
        this.actionsListener.simulateDuplicateCard(this, requestDuplicateCardSimulation);
    }

    /**
     * Second step of the flow: sends the operation id from the simulation with the OTP stored
     * earlier, and passes the stored PIN to the presenter alongside the request.
     */
    public void confirmDuplicateRequest(final String idOperazione) {
        this.idOperazione = idOperazione;
        final RequestDuplicateCardServicePayload requestDuplicateCardServicePayload = new RequestDuplicateCardServicePayload();
        requestDuplicateCardServicePayload.setOTP(this.otp);
        requestDuplicateCardServicePayload.setIdOp(idOperazione);
        final RequestDuplicateCardService requestDuplicateCardService = new RequestDuplicateCardService();
        requestDuplicateCardService.setPayload(requestDuplicateCardServicePayload);
        this.actionsListener.requestDuplicateCard(this, requestDuplicateCardService, this.pin);
    }

    /**
     * Success and failure share this completion page; isResponseOk picks the outcome and
     * operationDetail is the operation id, or empty on failure.
     */
    public void showCompletedFragment(final CarteDetail carteDetail, final InfoCartaOutput infoCartaOutput, final boolean isResponseOk, final String operationDetail) {
        this.pushFragment(CarteRichiestaDuplicatoCompletedFragment.newInstance(carteDetail, infoCartaOutput, isResponseOk, operationDetail), CarteRichiestaDuplicatoCompletedFragment.TAG);
    }

    @Override
    public boolean usesTwoFactorAuthentication() {
        // The answers to these hooks come from the presenter, not from state kept on this screen.
        return this.actionsListener.canRequestDuplicate(this);
    }

    @Override
    public boolean needsDeviceSettings() {
        return this.actionsListener.isLoading();
    }

    @Override
    public void readDeviceSettings() {
        this.actionsListener.onStart();
    }

    @Override
    public void generateOtpFromPin(final String pin) {
        // The PIN from the fragment goes straight to the presenter's loadCardByCode, with this
        // screen as the View.
        this.actionsListener.loadCardByCode(this, pin);
    }

    @Override
    public boolean isAddressEditable() {
        // The address shown in this flow cannot be edited.
        return false;
    }

    // A login error is passed on to the callback; any other error ends the flow with a failed outcome
    private void handleNetworkError(final ErrorNetwork errorNetwork) {
        // Each check guards the next step of the chain, and only the first ERROR entry is
        // compared; its key matches ignoring case, so "login_error_1" also counts as a login
        // error.
        if (errorNetwork != null && errorNetwork.getReturnMessages() != null && errorNetwork.getReturnMessages().getERROR() != null && errorNetwork.getReturnMessages().getERROR().length > 0 && errorNetwork.getReturnMessages().getERROR()[0] != null && "LOGIN_ERROR_1".equalsIgnoreCase(errorNetwork.getReturnMessages().getERROR()[0].getMessageKey())) {
            if (this.presenterCallback != null) {
                this.presenterCallback.onLoadError(errorNetwork);
            }
        }
        else {
            if (this.presenterCallback != null) {
                // The callback gets a save-start before the failed outcome is shown, the same way
                // showDuplicateResult signals the success page.
                this.presenterCallback.onSaveStarted();
            }
            // Failure passes an empty operation detail because no operation id applies to a failed
            // request.
            this.showCompletedFragment(this.carteDetail, this.infoCarta, false, "");
        }
    }
}
