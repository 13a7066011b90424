package com.velvonia.jobs;

import static com.velvonia.jobs.BankSession.DEVICE_ID;
import static com.velvonia.jobs.BankSession.OKEY_CODE;
import static com.velvonia.jobs.BankSession.PIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velvonia.applogic.OTPManager;
import com.velvonia.model.networking.services.common.GenericPayload;
import com.velvonia.model.networking.services.ilmioprofilo.WrapperProfiloPersonalInfo;
import com.velvonia.model.networking.services.modificatuttipin.RequestModificaPin;
import com.velvonia.model.networking.services.modificatuttipin.RequestModificaPinPayload;
import com.velvonia.model.networking.services.modificatuttipin.ResponseModificaPin;
import com.velvonia.model.networking.services.prelievolimiti.ListaLimiti;
import com.velvonia.model.networking.services.prelievolimiti.PrelievoLimitiResponse;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Value;
import com.velvonia.model.networking.services.setproductsettingsunsecure.request.DescrizioneRapporto;
import com.velvonia.model.networking.services.setproductsettingsunsecure.request.ModificheRapporti;
import com.velvonia.model.networking.services.setproductsettingsunsecure.request.RequestSetProductSettingsUnsecure;
import com.velvonia.model.networking.services.setproductsettingsunsecure.request.RequestSetProductSettingsUnsecurePayload;
import com.velvonia.model.networking.services.setproductsettingsunsecure.response.ResponseSetProductSettingsUnsecure;
import com.velvonia.model.networking.services.variazionelimiti.request.VariazioneLimitiRequest;
import com.velvonia.model.networking.services.variazionelimiti.request.VariazioneLimitiRequestPayload;
import com.velvonia.model.networking.services.variazionelimiti.response.VariazioneLimitiResponse;
import com.velvonia.model.networking.services.variazionelimitisimulation.ErrorVariazioneLimitiSimulation;
import com.velvonia.model.networking.services.variazionelimitisimulation.VariazioneLimitiSimulationResponse;
import com.velvonia.model.session.SessionDataManager;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile's settings, through the calls of their presenters: the app's transfer limit lowered
 * within the bank's standard (ModificaLimitiPresenter2; above the standard it is refused) reads
 * back changed; an account's new nickname shows in the product settings
 * (ModificaImpostazioniProdottiPresenter); a PIN change with the O-Key Smart gives the device a new
 * seed, whose codes open the login with the new PIN (ModificaPINPresenter).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    private BankSession bank;
    private OTPManager okey;

    @Before
    public void setUp() throws Exception {
        bank = new BankSession();
        okey = new OTPManager(bank.app);
        okey.deleteAllAccounts();
    }

    @After
    public void tearDown() {
        okey.deleteAllAccounts();
        okey.close();
        bank.close();
    }

    private PrelievoLimitiResponse limits() throws InterruptedException {
        GenericPayload none = new GenericPayload();
        none.setPayload(null);
        bank.repository.prelievoLimiti(bank.app, none);
        return bank.next(PrelievoLimitiResponse.class);
    }

    @Test
    public void theTransferLimitChangesWithinTheStandardOne() throws Exception {
        bank.login(PIN, OKEY_CODE);
        PrelievoLimitiResponse limits = limits();
        ListaLimiti transfers = limits.getPayload().getListaLimiti().get(0);
        transfers.getPersonalizzato().setGiornaliero(transfers.getStandard().getGiornaliero() + 1);
        bank.repository.variazioneLimitiSimulation(bank.app, limits);
        assertEquals("LIMITE_NON_CONSENTITO", bank.error(ErrorVariazioneLimitiSimulation.class).getMessage());

        transfers.getPersonalizzato().setGiornaliero(3000);
        bank.repository.variazioneLimitiSimulation(bank.app, limits);
        VariazioneLimitiRequestPayload change = new VariazioneLimitiRequestPayload();
        change.setIdOp(bank.next(VariazioneLimitiSimulationResponse.class).getPayload().getIdOp());
        change.setOTP(OKEY_CODE);
        change.setListaLimiti(Collections.singletonList(transfers));
        VariazioneLimitiRequest request = new VariazioneLimitiRequest();
        request.setPayload(change);
        bank.repository.variazioneLimiti(bank.app, request);
        assertEquals("OK", bank.next(VariazioneLimitiResponse.class).getExitCode());

        assertEquals(3000, limits().getPayload().getListaLimiti().get(0).getPersonalizzato().getGiornaliero());
    }

    @Test
    public void anAccountsNewNicknameShowsInTheProductSettings() throws Exception {
        bank.login(PIN, OKEY_CODE);
        Value savings = new Value();
        savings.setId("100000067890");
        savings.setNickName("Salvadanaio");
        DescrizioneRapporto account = new DescrizioneRapporto();
        account.setKey("100000067890");
        account.setValue(savings);
        ModificheRapporti change = new ModificheRapporti();
        change.setDescrizioneRapporto(account);
        change.setVariatoNickName(true);
        RequestSetProductSettingsUnsecurePayload payload = new RequestSetProductSettingsUnsecurePayload();
        payload.setModificheRapporti(Collections.singletonList(change));
        RequestSetProductSettingsUnsecure request = new RequestSetProductSettingsUnsecure();
        request.setPayload(payload);
        bank.repository.setProductSettingsUnsecure(bank.app, request);
        bank.next(ResponseSetProductSettingsUnsecure.class);

        SessionDataManager.getInstance().removeCached("IMPOSTAZIONE_PRODOTTI");
        bank.repository.refreshPersonalInfo(bank.app, 0);
        assertEquals("Salvadanaio", bank.next(WrapperProfiloPersonalInfo.class).getProducts().getPayload().getRapporti()
                .get(1).getValue().getNickName());
    }

    @Test
    public void aPinChangeGivesTheOkeySmartANewSeedForTheNewPin() throws Exception {
        bank.activateOkeySmart(okey);
        bank.login(PIN, okey.generatePinOtp(PIN));
        RequestModificaPinPayload payload = new RequestModificaPinPayload();
        payload.setOtp(okey.generatePinOtp(PIN));
        payload.setOldPin(PIN);
        payload.setNewPin("71935");
        payload.setDeviceId(DEVICE_ID);
        RequestModificaPin request = new RequestModificaPin();
        request.setPayload(payload);
        bank.repository.modificaPin(bank.app, request);
        String seed = bank.next(ResponseModificaPin.class).getPayload().getSeed();
        assertNotNull(seed);

        okey.deleteAllAccounts();
        okey.provisionSeedDefault(seed, "71935");
        assertNotNull(bank.login("71935", okey.generatePinOtp("71935")));
    }
}
