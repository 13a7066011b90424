package com.velvonia.model.carte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvonia.model.BankStandin;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaDatiBlocco;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaDatiCarta;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCartaPayload;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCartaSimulationPayload;
import com.velvonia.model.networking.services.bloccocarta.response.ResponseBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.response.ResponseBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCartaPayload;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.caricadenuncia.request.CaricaDenunciaDatiCarta;
import com.velvonia.model.networking.services.caricadenuncia.request.RequestCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenuncia.request.RequestCaricaDenunciaPayload;
import com.velvonia.model.networking.services.caricadenuncia.response.ResponseCaricaDenuncia;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getcardlist.ResponseGetCardList;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.request.FunzioniAbilitateDatiCarta;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.request.RequestFunzioniAbilitate;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.request.RequestFunzioniAbilitatePayload;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.request.WrappedRequestFunzioniAbilitate;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.FunzioneAbilitata;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.WrappedResponseFunzioniAbilitate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Blocking a card through the Repository calls the block screens make: with reissue (simulated,
 * then confirmed with the OTP) the card shows blocked in the next card list beside the new card
 * to activate; without reissue (before the login too) the block applies at once, and the police
 * report attached to the blocked card leaves it with nothing more to do.
 */
@RunWith(RobolectricTestRunner.class)
public class CardBlockTest {

    private BankStandin bank;

    @Before
    public void start() throws Exception {
        bank = new BankStandin();
    }

    @After
    public void stop() {
        bank.stop();
    }

    static BloccoCartaDatiCarta datiCarta(String idDispositivoReale) {
        BloccoCartaDatiCarta datiCarta = new BloccoCartaDatiCarta();
        datiCarta.setIdentificativoCarta(idDispositivoReale);
        return datiCarta;
    }

    static RequestBloccoTempCarta bloccoTemp(String idDispositivoReale, String tipoBlocco) {
        RequestBloccoTempCartaPayload payload = new RequestBloccoTempCartaPayload();
        payload.setTipoBlocco(tipoBlocco);
        payload.setDatiCarta(datiCarta(idDispositivoReale));
        payload.setDatiBlocco(new BloccoCartaDatiBlocco());
        RequestBloccoTempCarta request = new RequestBloccoTempCarta();
        request.setPayload(payload);
        return request;
    }

    private ResponseGetCardList cardList() throws InterruptedException {
        bank.freshLists();
        bank.repository.getCardList(bank.context, CardsTest.cardListRequest());
        return bank.await(ResponseGetCardList.class);
    }

    @Test
    public void blockWithReissueShowsTheBlockedCardAndTheNewOne() throws Exception {
        BloccoCartaDatiBlocco datiBlocco = new BloccoCartaDatiBlocco();
        datiBlocco.setRiemissioneRichiesta("true");
        RequestBloccoCartaSimulationPayload simulation = new RequestBloccoCartaSimulationPayload();
        simulation.setTipoBlocco("BS");
        simulation.setDatiCarta(datiCarta("202"));
        simulation.setDatiBlocco(datiBlocco);
        RequestBloccoCartaSimulation simulationRequest = new RequestBloccoCartaSimulation();
        simulationRequest.setPayload(simulation);
        bank.repository.simulateBlockCard(bank.context, simulationRequest);
        String idOp = bank.await(ResponseBloccoCartaSimulation.class).getPayload().getIdOperazione();

        RequestBloccoCartaPayload execution = new RequestBloccoCartaPayload();
        execution.setIdOp(idOp);
        execution.setOTP(BankStandin.OTP);
        execution.setOTS("");
        execution.setPush("0");
        RequestBloccoCarta executionRequest = new RequestBloccoCarta();
        executionRequest.setPayload(execution);
        bank.repository.blockCard(bank.context, executionRequest);
        bank.await(ResponseBloccoCarta.class);

        ResponseGetCardList list = cardList();
        CarteDetail blocked = CardsTest.card(list.getPayload().getCarteAttiveOBloccate(), CardsTest.CREDITO);
        assertEquals("BLOCCATA", blocked.getStato());
        assertEquals("BS", blocked.getStatoTp());
        CarteDetail reissued = list.getPayload().getCarteDaAttivare().get(list.getPayload().getCarteDaAttivare().size() - 1);
        assertEquals("C", reissued.getTipologiaCarta());
        assertTrue(!reissued.getPan().equals(CardsTest.CREDITO) && reissued.getPan().startsWith("599999"));
    }

    @Test
    public void blockWithoutReissueBeforeLoginThenPoliceReport() throws Exception {
        bank.repository.blockTempCardPrelogin(bank.context, bloccoTemp("101", "BL"), "prelogin-token");
        bank.await(ResponseBloccoTempCarta.class);
        assertEquals("BLOCCATA", CardsTest.card(cardList().getPayload().getCarteAttiveOBloccate(), CardsTest.DEBITO).getStato());

        CaricaDenunciaDatiCarta denunciaCarta = new CaricaDenunciaDatiCarta();
        denunciaCarta.setIdentificativoCarta("101");
        RequestCaricaDenunciaPayload denuncia = new RequestCaricaDenunciaPayload();
        denuncia.setDatiCarta(denunciaCarta);
        denuncia.setDocument("/9j/4AAQSkZJRg==");
        RequestCaricaDenuncia denunciaRequest = new RequestCaricaDenuncia();
        denunciaRequest.setPayload(denuncia);
        bank.repository.uploadComplaint(bank.context, denunciaRequest);
        bank.await(ResponseCaricaDenuncia.class);

        FunzioniAbilitateDatiCarta funzioniCarta = new FunzioniAbilitateDatiCarta();
        funzioniCarta.setIdentificativoCarta("101");
        RequestFunzioniAbilitatePayload funzioni = new RequestFunzioniAbilitatePayload();
        funzioni.setDatiCarta(funzioniCarta);
        RequestFunzioniAbilitate funzioniRequest = new RequestFunzioniAbilitate();
        funzioniRequest.setPayload(funzioni);
        WrappedRequestFunzioniAbilitate wrapped = new WrappedRequestFunzioniAbilitate();
        wrapped.setPan(CardsTest.DEBITO);
        wrapped.setRequest(funzioniRequest);
        bank.repository.getEnabledFunctions(bank.context, wrapped);
        // with its report, the blocked card offers only its block, which allows the reissue
        FunzioneAbilitata[] rimaste = bank.await(WrappedResponseFunzioniAbilitate.class).getResponse().getPayload().getListaFunzioni();
        assertEquals(1, rimaste.length);
        assertTrue("BL".equals(rimaste[0].getCodice()) && rimaste[0].getAbilitatoRiemissione());
    }
}
