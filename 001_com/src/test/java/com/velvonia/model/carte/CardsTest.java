package com.velvonia.model.carte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvonia.model.BankStandin;
import com.velvonia.model.networking.services.getMovimentiCarta.response.Movimento;
import com.velvonia.model.networking.services.getMovimentiCarta.response.ResponseGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.response.WrappedResponseGetMovimentiCarta;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getcardlist.RequestGetCardList;
import com.velvonia.model.networking.services.getcardlist.RequestGetCardListPayload;
import com.velvonia.model.networking.services.getcardlist.ResponseGetCardList;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaInput;
import com.velvonia.model.networking.services.getinfocarta.RequestGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.RequestGetInfoCartaPayload;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;
import com.velvonia.model.networking.services.impostazioneRapportoDiDefault.ResponseRapportoDefault;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cards' view job through the Repository calls the card screens make: the card list (also
 * before the login), a card's information and its movements, whose totals and available amount
 * the server computes from the card's data, and the choice of the default card, which the next
 * list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    static final String DEBITO = "4999990000000101";
    static final String CREDITO = "5999990000000202";

    private BankStandin bank;

    @Before
    public void start() throws Exception {
        bank = new BankStandin();
    }

    @After
    public void stop() {
        bank.stop();
    }

    static RequestGetCardList cardListRequest() {
        RequestGetCardListPayload payload = new RequestGetCardListPayload();
        payload.setCodiceFiscale(BankStandin.CODICE_FISCALE);
        RequestGetCardList request = new RequestGetCardList();
        request.setPayload(payload);
        return request;
    }

    static RequestGetInfoCarta infoRequest(String pan) {
        InfoCartaInput input = new InfoCartaInput();
        input.setPan(pan);
        input.setFlagSaldo(true);
        RequestGetInfoCartaPayload payload = new RequestGetInfoCartaPayload();
        payload.setInfoCartaInput(input);
        RequestGetInfoCarta request = new RequestGetInfoCarta();
        request.setPayload(payload);
        return request;
    }

    static CarteDetail card(List<CarteDetail> cards, String pan) {
        for (CarteDetail card : cards) {
            if (pan.equals(card.getPan())) {
                return card;
            }
        }
        throw new AssertionError("no card " + pan + " in the list");
    }

    @Test
    public void cardListInfoMovementsAndDefaultCard() throws Exception {
        bank.repository.getCardList(bank.context, cardListRequest());
        ResponseGetCardList list = bank.await(ResponseGetCardList.class);
        CarteDetail credito = card(list.getPayload().getCarteAttiveOBloccate(), CREDITO);
        assertTrue(card(list.getPayload().getCarteAttiveOBloccate(), DEBITO).isCartaPreferita());

        bank.repository.getInfoCarta(bank.context, infoRequest(CREDITO));
        ResponseGetInfoCarta info = bank.await(ResponseGetInfoCarta.class);
        assertEquals("AT", info.getPayload().getInfoCarta().getStato());
        // credit limit 3000 less the charges 120 and 35.50, plus the 35.50 refund
        assertEquals(0, new BigDecimal("2880").compareTo(info.getPayload().getInfoCarta().getDisponRes()));

        bank.repository.getCardMovements(bank.context, credito, new HashMap<>(), 0, 0);
        ResponseGetMovimentiCarta movements = bank.await(WrappedResponseGetMovimentiCarta.class).getResponse();
        List<Movimento> booked = movements.getPayload().getMovimentiContabilizzati();
        assertEquals(3, booked.size());
        assertEquals("HOTEL LAGO BLU", booked.get(0).getDescrizioneMovimento());
        assertEquals(0, new BigDecimal("155.50").compareTo(movements.getPayload().getTotaleUsciteContabilizzate()));

        bank.repository.setDefaultRapporto(bank.context, credito.getIdRapporto());
        bank.await(ResponseRapportoDefault.class);
        bank.freshLists();
        bank.repository.setUserFromPreLogin(true);
        bank.repository.getCardList(bank.context, cardListRequest(), "prelogin-token");
        list = bank.await(ResponseGetCardList.class);
        assertTrue(card(list.getPayload().getCarteAttiveOBloccate(), CREDITO).isCartaPreferita());
        assertFalse(card(list.getPayload().getCarteAttiveOBloccate(), DEBITO).isCartaPreferita());
    }
}
