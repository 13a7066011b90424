package com.velvonia.model.pagamenti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velvonia.model.BankJobTest;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.RequestEseguiRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.RequestEseguiRicaricaCellularePayload;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.ResponseEseguiRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.listaTagli.Operatore;
import com.velvonia.model.networking.services.listaTagli.TaglioRicarica;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestEseguiCartaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestEseguiCartaPrepagataPayload;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestGetDataCard;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestGetDataCardPayload;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestSimulaRicaricaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestSimulaRicaricaPrepagataPayload;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseEseguiCartaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseGetDataCard;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseSimulaRicaricaPrepagataNetwork;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.RequestSimulaRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.RequestSimulaRicaricaCellularePayload;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.ResponseSimulaRicaricaCellulareNetwork;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The top-ups through the Repository as the top-up screens call it: a phone's credit for one of
 * the amounts its operator sells, and a prepaid card, whose balance grows by the amount while the
 * account pays it with the fee.
 */
public class PagamentiRicaricaTest extends BankJobTest {

    static RequestSimulaRicaricaCellulareNetwork ricarica(String prefisso, String numero, long importo) {
        Operatore operatore = new Operatore();
        operatore.setCodiceAzienda("TBET");
        TaglioRicarica taglio = new TaglioRicarica();
        taglio.setImportoRicarica(importo);
        taglio.setSceltaCliente(true);
        ArrayList<TaglioRicarica> tagli = new ArrayList<>();
        tagli.add(taglio);
        RequestSimulaRicaricaCellularePayload payload = new RequestSimulaRicaricaCellularePayload();
        payload.setIdRapporto(PagamentiBonificoTest.CONTO);
        payload.setOperatore(operatore);
        payload.setPrefisso(prefisso);
        payload.setNumero(numero);
        payload.setListaTagli(tagli);
        RequestSimulaRicaricaCellulareNetwork request = new RequestSimulaRicaricaCellulareNetwork();
        request.setPayload(payload);
        return request;
    }

    @Test
    public void aPhoneTopUpOfAnAmountTheOperatorSellsIsChargedOnceConfirmed() throws Exception {
        repository.getAccountBalance(context, PagamentiBonificoTest.CONTO);
        BigDecimal prima = await(ResponseGetAccountBalance.class).getPayload().getSaldoDisponibile();
        repository.simulaRicaricaCellulare(context, ricarica("339", "1112233", 20));
        ResponseSimulaRicaricaCellulareNetwork simulazione = await(ResponseSimulaRicaricaCellulareNetwork.class);
        assertEquals("3391112233", simulazione.getPayload().getNumero());
        assertEquals(Long.valueOf(20), simulazione.getPayload().getImportoRicarica());

        RequestEseguiRicaricaCellularePayload payload = new RequestEseguiRicaricaCellularePayload();
        payload.setIdRapporto(PagamentiBonificoTest.CONTO);
        payload.setIdOp(simulazione.getPayload().getIdOp());
        payload.setOtp(PagamentiBonificoTest.OTP);
        RequestEseguiRicaricaCellulareNetwork esecuzione = new RequestEseguiRicaricaCellulareNetwork();
        esecuzione.setPayload(payload);
        repository.eseguiRicaricaCellulare(context, esecuzione);
        assertNotNull(await(ResponseEseguiRicaricaCellulareNetwork.class).getPayload().getChiaveOperazione());

        repository.getAccountBalance(context, PagamentiBonificoTest.CONTO);
        assertEquals(0, prima.subtract(new BigDecimal("20")).compareTo(await(ResponseGetAccountBalance.class).getPayload().getSaldoDisponibile()));
    }

    @Test
    public void aPrepaidCardTopUpAddsTheAmountToTheCardAndChargesItWithTheFee() throws Exception {
        RequestSimulaRicaricaPrepagataPayload payload = new RequestSimulaRicaricaPrepagataPayload();
        payload.setNumeroCarta("4999990000000909");
        payload.setImporto(50f);
        payload.setIdRapportoAddebito(PagamentiBonificoTest.CONTO);
        RequestSimulaRicaricaPrepagataNetwork simula = new RequestSimulaRicaricaPrepagataNetwork();
        simula.setPayload(payload);
        repository.simulaRicaricaPrepagata(context, simula);
        ResponseSimulaRicaricaPrepagataNetwork simulazione = await(ResponseSimulaRicaricaPrepagataNetwork.class);
        assertEquals(51f, simulazione.getPayload().getImportoTotale(), 0.001);

        RequestEseguiCartaPrepagataPayload conferma = new RequestEseguiCartaPrepagataPayload();
        conferma.setIdOp(simulazione.getPayload().getIdOp());
        conferma.setChiaveOperazioneConferma(simulazione.getPayload().getChiaveOperazioneConferma());
        conferma.setOTP(PagamentiBonificoTest.OTP);
        RequestEseguiCartaPrepagataNetwork esegui = new RequestEseguiCartaPrepagataNetwork();
        esegui.setPayload(conferma);
        repository.eseguiRicaricaPrepagata(context, esegui);
        await(ResponseEseguiCartaPrepagataNetwork.class);

        RequestGetDataCardPayload carta = new RequestGetDataCardPayload();
        carta.setCodiceUtente("4999990000000909");
        RequestGetDataCard dati = new RequestGetDataCard();
        dati.setPayload(carta);
        repository.getDataCard(context, dati);
        assertEquals(70L, await(ResponseGetDataCard.class).getPayload().getDatiCarta().getDisponRes());
    }
}
