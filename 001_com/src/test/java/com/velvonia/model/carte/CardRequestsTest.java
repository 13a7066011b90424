package com.velvonia.model.carte;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.velvonia.model.BankStandin;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCarta;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCartaPayload;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCartaSimulation;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCartaSimulationPayload;
import com.velvonia.model.networking.services.confermaattivazionecarta.response.ResponseConfermaAttivazioneCarta;
import com.velvonia.model.networking.services.confermaattivazionecarta.response.ResponseConfermaAttivazioneCartaSimulation;
import com.velvonia.model.networking.services.duplicatecard.request.DuplicateCardDatiCarta;
import com.velvonia.model.networking.services.duplicatecard.request.RequestDuplicateCardService;
import com.velvonia.model.networking.services.duplicatecard.request.RequestDuplicateCardServicePayload;
import com.velvonia.model.networking.services.duplicatecard.request.RequestDuplicateCardSimulation;
import com.velvonia.model.networking.services.duplicatecard.request.RequestDuplicateCardSimulationPayload;
import com.velvonia.model.networking.services.duplicatecard.response.ResponseDuplicateCardService;
import com.velvonia.model.networking.services.duplicatecard.response.ResponseDuplicateCardSimulation;
import com.velvonia.model.networking.services.getcardlist.ResponseGetCardList;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;
import com.velvonia.model.networking.services.richiestaepinexecution.request.RequestRichiestaEPinExecution;
import com.velvonia.model.networking.services.richiestaepinexecution.request.RequestRichiestaEPinExecutionPayload;
import com.velvonia.model.networking.services.richiestaepinexecution.response.ResponseRichiestaEPinExecution;
import com.velvonia.model.networking.services.richiestaepinsimulation.request.RequestRichiestaEPinSimulation;
import com.velvonia.model.networking.services.richiestaepinsimulation.request.RequestRichiestaEPinSimulationPayload;
import com.velvonia.model.networking.services.richiestaepinsimulation.response.ResponseRichiestaEPinSimulation;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaService;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaServicePayload;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaSimulation;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaSimulationPayload;
import com.velvonia.model.networking.services.rinnovocarta.request.RinnovoCartaModalitaConsegna;
import com.velvonia.model.networking.services.rinnovocarta.response.ResponseRinnovoCartaService;
import com.velvonia.model.networking.services.rinnovocarta.response.ResponseRinnovoCartaSimulation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * What the customer asks for a card, each simulated and confirmed with the OTP: activating the
 * card still to activate, the card's PIN in the app (the codes the PIN server takes), and a change
 * of delivery address and a duplicate, which the card's information and the card list show.
 */
@RunWith(RobolectricTestRunner.class)
public class CardRequestsTest {

    static final String PREPAGATA = "4999990000000303";

    private BankStandin bank;

    @Before
    public void start() throws Exception {
        bank = new BankStandin();
    }

    @After
    public void stop() {
        bank.stop();
    }

    @Test
    public void activatingTheNewCardMakesItActive() throws Exception {
        RequestConfermaAttivazioneCartaSimulationPayload simulation = new RequestConfermaAttivazioneCartaSimulationPayload();
        simulation.setPan(PREPAGATA);
        simulation.setIdRapporto("300000000303");
        simulation.setCodiceFiscale(BankStandin.CODICE_FISCALE);
        simulation.setCodiceUtente("12345678");
        RequestConfermaAttivazioneCartaSimulation simulationRequest = new RequestConfermaAttivazioneCartaSimulation();
        simulationRequest.setPayload(simulation);
        bank.repository.simulateConfirmCardActivation(bank.context, simulationRequest);

        RequestConfermaAttivazioneCartaPayload execution = new RequestConfermaAttivazioneCartaPayload();
        execution.setIdOp(bank.await(ResponseConfermaAttivazioneCartaSimulation.class).getPayload().getIdOperazione());
        execution.setOTP(BankStandin.OTP);
        RequestConfermaAttivazioneCarta executionRequest = new RequestConfermaAttivazioneCarta();
        executionRequest.setPayload(execution);
        bank.repository.confirmCardActivation(bank.context, executionRequest);
        bank.await(ResponseConfermaAttivazioneCarta.class);

        bank.freshLists();
        bank.repository.getCardList(bank.context, CardsTest.cardListRequest());
        ResponseGetCardList list = bank.await(ResponseGetCardList.class);
        assertEquals(0, list.getPayload().getCarteDaAttivare().size());
        assertEquals("ATTIVA", CardsTest.card(list.getPayload().getCarteAttiveOBloccate(), PREPAGATA).getStato());
    }

    @Test
    public void pinRequestGivesTheCodesForThePinServer() throws Exception {
        RequestRichiestaEPinSimulationPayload simulation = new RequestRichiestaEPinSimulationPayload();
        simulation.setIdentificativoCarta(101L);
        simulation.setCodice("ZP");
        RequestRichiestaEPinSimulation simulationRequest = new RequestRichiestaEPinSimulation();
        simulationRequest.setPayload(simulation);
        bank.repository.simulateEPinRequest(bank.context, simulationRequest);

        RequestRichiestaEPinExecutionPayload execution = new RequestRichiestaEPinExecutionPayload();
        execution.setIdOp(bank.await(ResponseRichiestaEPinSimulation.class).getPayload().getIdOp());
        execution.setOTP(BankStandin.OTP);
        RequestRichiestaEPinExecution executionRequest = new RequestRichiestaEPinExecution();
        executionRequest.setPayload(execution);
        bank.repository.executeEPinRequest(bank.context, executionRequest);
        ResponseRichiestaEPinExecution response = bank.await(ResponseRichiestaEPinExecution.class);
        assertEquals("09999", response.getPayload().getBranchID());
        assertEquals(CardsTest.DEBITO, new String(Base64.decode(response.getPayload().getUniqueID(), Base64.DEFAULT), "UTF-8"));
    }

    @Test
    public void addressChangeShowsInTheInfoAndDuplicateAddsACard() throws Exception {
        RinnovoCartaModalitaConsegna consegna = new RinnovoCartaModalitaConsegna();
        consegna.setModalitaSpedizione("DOMICILIO");
        consegna.setIndirizzo("Via Verdi 3");
        consegna.setCap("00100");
        consegna.setComune("Roma");
        RequestRinnovoCartaSimulationPayload simulation = new RequestRinnovoCartaSimulationPayload();
        simulation.setPan(CardsTest.DEBITO);
        simulation.setCodiceFiscale(BankStandin.CODICE_FISCALE);
        simulation.setModalitaConsegna(consegna);
        simulation.setTipoOperazione("V");
        RequestRinnovoCartaSimulation simulationRequest = new RequestRinnovoCartaSimulation();
        simulationRequest.setPayload(simulation);
        bank.repository.simulateCardRenewal(bank.context, simulationRequest);
        RequestRinnovoCartaServicePayload execution = new RequestRinnovoCartaServicePayload();
        execution.setIdOp(bank.await(ResponseRinnovoCartaSimulation.class).getPayload().getIdOperazione());
        execution.setOTP(BankStandin.OTP);
        RequestRinnovoCartaService executionRequest = new RequestRinnovoCartaService();
        executionRequest.setPayload(execution);
        bank.repository.renewCard(bank.context, executionRequest);
        bank.await(ResponseRinnovoCartaService.class);

        bank.freshLists();
        bank.repository.getInfoCarta(bank.context, CardsTest.infoRequest(CardsTest.DEBITO));
        InfoCartaOutput info = bank.await(ResponseGetInfoCarta.class).getPayload().getInfoCarta();
        assertEquals("Via Verdi 3", info.getIndirizzoRec());
        assertEquals("Roma", info.getLocalitaRec());

        DuplicateCardDatiCarta datiCarta = new DuplicateCardDatiCarta();
        datiCarta.setIdentificativoCarta("101");
        RequestDuplicateCardSimulationPayload duplicato = new RequestDuplicateCardSimulationPayload();
        duplicato.setDatiCarta(datiCarta);
        RequestDuplicateCardSimulation duplicatoRequest = new RequestDuplicateCardSimulation();
        duplicatoRequest.setPayload(duplicato);
        bank.repository.simulateDuplicateCard(bank.context, duplicatoRequest);
        RequestDuplicateCardServicePayload conferma = new RequestDuplicateCardServicePayload();
        conferma.setIdOp(bank.await(ResponseDuplicateCardSimulation.class).getPayload().getIdOperazione());
        conferma.setOTP(BankStandin.OTP);
        RequestDuplicateCardService confermaRequest = new RequestDuplicateCardService();
        confermaRequest.setPayload(conferma);
        bank.repository.duplicateCard(bank.context, confermaRequest);
        bank.await(ResponseDuplicateCardService.class);

        bank.repository.getCardList(bank.context, CardsTest.cardListRequest());
        ResponseGetCardList list = bank.await(ResponseGetCardList.class);
        assertEquals(2, list.getPayload().getCarteDaAttivare().size());
        assertEquals("D", list.getPayload().getCarteDaAttivare().get(1).getTipologiaCarta());
    }
}
