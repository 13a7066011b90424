package com.velvonia.model.carte;

import static org.junit.Assert.assertEquals;

import com.velvonia.model.BankStandin;
import com.velvonia.model.networking.services.bloccocarta.request.BloccoCartaDatiBlocco;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCartaPayload;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCartaSimulationPayload;
import com.velvonia.model.networking.services.bloccocarta.response.ResponseBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.response.ResponseBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccocarta.ErrorBloccoCarta;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.response.ResponseBloccoTempCarta;
import com.velvonia.model.networking.services.getcardlist.ResponseGetCardList;
import com.velvonia.model.networking.services.sbloccocarta.ErrorSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.DatiSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCartaPayload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the card jobs rest on, and how a refusal reaches the screens (the
 * call's Error class with the HTTP status and the server's key): a confirmation with a wrong OTP
 * changes nothing and leaves the operation to confirm; a card's state decides what can be done
 * with it.
 */
@RunWith(RobolectricTestRunner.class)
public class CardRulesTest {

    private BankStandin bank;

    @Before
    public void start() throws Exception {
        bank = new BankStandin();
    }

    @After
    public void stop() {
        bank.stop();
    }

    private RequestBloccoCarta bloccoCarta(String idOp, String otp) {
        RequestBloccoCartaPayload payload = new RequestBloccoCartaPayload();
        payload.setIdOp(idOp);
        payload.setOTP(otp);
        RequestBloccoCarta request = new RequestBloccoCarta();
        request.setPayload(payload);
        return request;
    }

    @Test
    public void wrongOtpChangesNothingAndTheOperationCanStillBeConfirmed() throws Exception {
        RequestBloccoCartaSimulationPayload simulation = new RequestBloccoCartaSimulationPayload();
        simulation.setTipoBlocco("BL");
        simulation.setDatiCarta(CardBlockTest.datiCarta("101"));
        simulation.setDatiBlocco(new BloccoCartaDatiBlocco());
        RequestBloccoCartaSimulation simulationRequest = new RequestBloccoCartaSimulation();
        simulationRequest.setPayload(simulation);
        bank.repository.simulateBlockCard(bank.context, simulationRequest);
        String idOp = bank.await(ResponseBloccoCartaSimulation.class).getPayload().getIdOperazione();

        bank.repository.blockCard(bank.context, bloccoCarta(idOp, "000000"));
        ErrorBloccoCarta error = bank.await(ErrorBloccoCarta.class);
        assertEquals(401, error.getCode());
        assertEquals("LOGIN_ERROR_1", error.getMessage());
        bank.repository.getCardList(bank.context, CardsTest.cardListRequest());
        assertEquals("ATTIVA", CardsTest.card(bank.await(ResponseGetCardList.class).getPayload().getCarteAttiveOBloccate(), CardsTest.DEBITO).getStato());

        bank.repository.blockCard(bank.context, bloccoCarta(idOp, BankStandin.OTP));
        bank.await(ResponseBloccoCarta.class);
    }

    @Test
    public void theCardsStateDecidesWhatCanBeDone() throws Exception {
        DatiSbloccoCarta datiCarta = new DatiSbloccoCarta();
        datiCarta.setIdentificativoCarta("101");
        RequestSbloccoCartaPayload unlock = new RequestSbloccoCartaPayload();
        unlock.setDatiCarta(datiCarta);
        RequestSbloccoCarta unlockRequest = new RequestSbloccoCarta();
        unlockRequest.setPayload(unlock);
        bank.repository.unlockCard(bank.context, unlockRequest);
        assertEquals("OPERAZIONE_NON_CONSENTITA", bank.await(ErrorSbloccoCarta.class).getMessage());

        bank.repository.blockCardTemporarily(bank.context, CardBlockTest.bloccoTemp("101", "ZL"));
        bank.await(ResponseBloccoTempCarta.class);
        bank.repository.blockCardTemporarily(bank.context, CardBlockTest.bloccoTemp("101", "ZL"));
        ErrorBloccoTempCarta again = bank.await(ErrorBloccoTempCarta.class);
        assertEquals(409, again.getCode());

        bank.repository.blockCardTemporarily(bank.context, CardBlockTest.bloccoTemp("303", "ZL"));
        assertEquals("OPERAZIONE_NON_CONSENTITA", bank.await(ErrorBloccoTempCarta.class).getMessage());
    }
}
