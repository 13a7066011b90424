package com.velvonia.model.carte;

import static org.junit.Assert.assertEquals;

import com.velvonia.model.BankStandin;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getcardlist.ResponseGetCardList;
import com.velvonia.model.networking.services.sbloccocarta.request.DatiSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCartaPayload;
import com.velvonia.model.networking.services.sbloccocarta.response.ResponseSbloccoCarta;
import com.velvonia.model.networking.services.sbloccoserviceexecution.request.RequestSbloccoService;
import com.velvonia.model.networking.services.sbloccoserviceexecution.request.RequestSbloccoServicePayload;
import com.velvonia.model.networking.services.sbloccoserviceexecution.response.ResponseSbloccoService;
import com.velvonia.model.networking.services.sbloccoservicesimulation.request.RequestSbloccoServiceSimulation;
import com.velvonia.model.networking.services.sbloccoservicesimulation.response.ResponseSbloccoServiceSimulation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Suspending a card and unlocking it again, after the login (no OTP) and before it (simulated
 * with the customer's PIN, confirmed with the OTP): each step shows in the next card list.
 */
@RunWith(RobolectricTestRunner.class)
public class CardSuspensionTest {

    private BankStandin bank;

    @Before
    public void start() throws Exception {
        bank = new BankStandin();
    }

    @After
    public void stop() {
        bank.stop();
    }

    private CarteDetail debitCard() throws InterruptedException {
        bank.freshLists();
        bank.repository.getCardList(bank.context, CardsTest.cardListRequest());
        return CardsTest.card(bank.await(ResponseGetCardList.class).getPayload().getCarteAttiveOBloccate(), CardsTest.DEBITO);
    }

    private static RequestSbloccoCartaPayload sblocco(String pin) {
        DatiSbloccoCarta datiCarta = new DatiSbloccoCarta();
        datiCarta.setIdentificativoCarta("101");
        RequestSbloccoCartaPayload payload = new RequestSbloccoCartaPayload();
        payload.setDatiCarta(datiCarta);
        payload.setPin(pin);
        return payload;
    }

    @Test
    public void suspendAndUnlockAfterAndBeforeLogin() throws Exception {
        bank.repository.blockCardTemporarily(bank.context, CardBlockTest.bloccoTemp("101", "ZL"));
        bank.await(ResponseBloccoTempCarta.class);
        assertEquals("ZL", debitCard().getStatoTp());

        RequestSbloccoCarta unlock = new RequestSbloccoCarta();
        unlock.setPayload(sblocco(null));
        bank.repository.unlockCard(bank.context, unlock);
        bank.await(ResponseSbloccoCarta.class);
        assertEquals("ATTIVA", debitCard().getStato());

        bank.repository.blockTempCardPrelogin(bank.context, CardBlockTest.bloccoTemp("101", "ZL"), "prelogin-token");
        bank.await(ResponseBloccoTempCarta.class);
        RequestSbloccoServiceSimulation simulation = new RequestSbloccoServiceSimulation();
        simulation.setPayload(sblocco("12345"));
        bank.repository.simulateUnlockService(bank.context, simulation, "prelogin-token");
        RequestSbloccoServicePayload execution = new RequestSbloccoServicePayload();
        execution.setIdOp(bank.await(ResponseSbloccoServiceSimulation.class).getPayload().getIdOp());
        execution.setOTP(BankStandin.OTP);
        RequestSbloccoService executionRequest = new RequestSbloccoService();
        executionRequest.setPayload(execution);
        bank.repository.unlockService(bank.context, executionRequest, "prelogin-token");
        bank.await(ResponseSbloccoService.class);
        assertEquals("AT", debitCard().getStatoTp());
    }
}
