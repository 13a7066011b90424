package com.velvonia.model.pagamenti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velvonia.model.BankJobTest;
import com.velvonia.model.networking.services.buoniinpsexecution.RequestBuoniInpsExecution;
import com.velvonia.model.networking.services.buoniinpsexecution.RequestBuoniInpsExecutionPayload;
import com.velvonia.model.networking.services.buoniinpsexecution.WrapperRequestBuoniInpsExecution;
import com.velvonia.model.networking.services.buoniinpsexecution.WrapperResponseBuoniInpsExecution;
import com.velvonia.model.networking.services.buoniinpssimulation.Buono;
import com.velvonia.model.networking.services.buoniinpssimulation.RequestBuoniInpsSimulation;
import com.velvonia.model.networking.services.buoniinpssimulation.RequestBuoniInpsSimulationPayload;
import com.velvonia.model.networking.services.buoniinpssimulation.ResponseBuoniInpsSimulation;
import com.velvonia.model.networking.services.cbill.getbolletteinscadenza.RequestGetBolletteInScadenza;
import com.velvonia.model.networking.services.cbill.getbolletteinscadenza.ResponseGetBolletteInScadenza;
import com.velvonia.model.networking.services.cbill.transactionexecutioncbill.RequestTransactionExecutionCBill;
import com.velvonia.model.networking.services.cbill.transactionexecutioncbill.RequestTransactionExecutionCBillPayload;
import com.velvonia.model.networking.services.cbill.transactionexecutioncbill.ResponseTransactionExecutionCBill;
import com.velvonia.model.networking.services.cbill.transactionsimulationcbill.RequestTransactionSimulationCBill;
import com.velvonia.model.networking.services.cbill.transactionsimulationcbill.ResponseTransactionSimulationCBill;
import com.velvonia.model.networking.services.common.Bolletta;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.AziendaConvenzionata;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.RequestGetListaAziendePremarcato;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ResponseGetListaAziendePremarcato;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.RequestMavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.RequestMavTransactionExecutionPayload;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.WrapperResponseMavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.RequestMavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.RequestMavTransactionSimulationPayload;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.ResponseMavTransactionSimulation;
import com.velvonia.model.networking.services.riba.getribainscadenza.RequestGetRibaInScadenza;
import com.velvonia.model.networking.services.riba.getribainscadenza.ResponseGetRibaInScadenza;
import com.velvonia.model.networking.services.riba.transactionexecution.RequestRibaTransactionExecution;
import com.velvonia.model.networking.services.riba.transactionexecution.RequestRibaTransactionExecutionPayload;
import com.velvonia.model.networking.services.riba.transactionexecution.ResponseRibaTransactionExecution;
import com.velvonia.model.networking.services.riba.transactionsimulation.RequestRibaTransactionSimulation;
import com.velvonia.model.networking.services.riba.transactionsimulation.RequestRibaTransactionSimulationPayload;
import com.velvonia.model.networking.services.riba.transactionsimulation.ResponseRibaTransactionSimulation;
import com.velvonia.model.networking.services.transactionexecutionpt.RequestTransactionExecutionPT;
import com.velvonia.model.networking.services.transactionexecutionpt.RequestTransactionExecutionPTPayload;
import com.velvonia.model.networking.services.transactionexecutionpt.WrapperResponseTransactionExecutionPT;
import com.velvonia.model.networking.services.transactionsimulationisp.ContoPostale;
import com.velvonia.model.networking.services.transactionsimulationpt.BollettinoPremarcato;
import com.velvonia.model.networking.services.transactionsimulationpt.RequestTransactionSimulationPT;
import com.velvonia.model.networking.services.transactionsimulationpt.RequestTransactionSimulationPTPayload;
import com.velvonia.model.networking.services.transactionsimulationpt.ResponseTransactionSimulationPT;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * The bills through the Repository as the bills' screens call it: a partner company's
 * pre-marked postal slip (the company then counts among the ones paid before), CBILL bills (a paid
 * one leaves the bills due), a university's MAV, a bank receipt due, INPS work vouchers.
 */
public class PagamentiBolletteTest extends BankJobTest {

    static final String CONTO = PagamentiBonificoTest.CONTO;
    static final String OTP = PagamentiBonificoTest.OTP;

    @Test
    public void aPartnerCompanysSlipIsPaidWithTheFeeAndTheCompanyBecomesAFrequentOne() throws Exception {
        repository.requestListaAziendePremarcato(context, new RequestGetListaAziendePremarcato());
        AziendaConvenzionata azienda = await(ResponseGetListaAziendePremarcato.class).getPayload().getAziendeConvenzionate().get(0);

        ContoPostale conto = new ContoPostale();
        conto.setNumeroCcPostale(azienda.getContiAssociati().get(0).getNumeroCcPostale());
        BollettinoPremarcato bollettino = new BollettinoPremarcato();
        bollettino.setTipologia("896");
        bollettino.setNumero("123456789012345678");
        bollettino.setContoPostale(conto);
        bollettino.setAziendaConvenzionata(azienda);
        bollettino.setImportoNetto(new BigDecimal("60.00"));
        RequestTransactionSimulationPTPayload payload = new RequestTransactionSimulationPTPayload();
        payload.setIdRapporto(CONTO);
        payload.setBollettino(bollettino);
        RequestTransactionSimulationPT simula = new RequestTransactionSimulationPT();
        simula.setPayload(payload);
        repository.simulatePtTransaction(context, simula);
        ResponseTransactionSimulationPT simulazione = await(ResponseTransactionSimulationPT.class);
        assertEquals(0, new BigDecimal("61.50").compareTo(simulazione.getPayload().getBollettino().getImportoTotale()));

        RequestTransactionExecutionPTPayload conferma = new RequestTransactionExecutionPTPayload();
        conferma.setIdRapporto(CONTO);
        conferma.setIdOp(simulazione.getPayload().getIdOp());
        conferma.setOTP(OTP);
        RequestTransactionExecutionPT esegui = new RequestTransactionExecutionPT();
        esegui.setPayload(conferma);
        repository.executePtTransaction(context, esegui);
        assertEquals("61.50", await(WrapperResponseTransactionExecutionPT.class).getResponseTransactionExecutionPT().getPayload()
                .getBollettino().getImportoTotale());

        repository.requestListaAziendePremarcato(context, new RequestGetListaAziendePremarcato());
        List<AziendaConvenzionata> frequenti = await(ResponseGetListaAziendePremarcato.class).getPayload().getAziendeConvenzionateFrequenti();
        assertEquals(1, frequenti.size());
        assertEquals(azienda.getCodiceAzienda(), frequenti.get(0).getCodiceAzienda());
    }

    @Test
    public void aPaidCbillBillLeavesTheBillsDue() throws Exception {
        repository.loadBillsDue(context, new RequestGetBolletteInScadenza());
        List<Bolletta> dovute = await(ResponseGetBolletteInScadenza.class).getPayload().getListaBollette();
        assertEquals(2, dovute.size());

        repository.simulateCBillTransaction(context, RequestTransactionSimulationCBill.makeRequest(null, "1600/12345", 0L,
                Collections.singletonList(dovute.get(0))));
        ResponseTransactionSimulationCBill simulazione = await(ResponseTransactionSimulationCBill.class);

        RequestTransactionExecutionCBillPayload conferma = new RequestTransactionExecutionCBillPayload();
        conferma.setIdOp(simulazione.getPayload().getIdOp());
        conferma.setIdRapporto(CONTO);
        conferma.setOtp(OTP);
        RequestTransactionExecutionCBill esegui = new RequestTransactionExecutionCBill();
        esegui.setPayload(conferma);
        repository.executeCBillTransaction(context, esegui);
        assertEquals("OK", await(ResponseTransactionExecutionCBill.class).getPayload().getEsiti().get(0).getEsito());

        repository.loadBillsDue(context, new RequestGetBolletteInScadenza());
        List<Bolletta> rimaste = await(ResponseGetBolletteInScadenza.class).getPayload().getListaBollette();
        assertEquals(1, rimaste.size());
        assertEquals(dovute.get(1).getNumero(), rimaste.get(0).getNumero());
    }

    @Test
    public void aKnownMavComesBackWithItsUniversityAndIsPaid() throws Exception {
        RequestMavTransactionSimulationPayload payload = new RequestMavTransactionSimulationPayload();
        payload.setIdRapporto(CONTO);
        payload.setCodiceMav("01234567890123456");
        payload.setImporto(new BigDecimal("1250.00"));
        RequestMavTransactionSimulation simula = new RequestMavTransactionSimulation();
        simula.setPayload(payload);
        repository.simulateMavTransaction(context, simula);
        ResponseMavTransactionSimulation simulazione = await(ResponseMavTransactionSimulation.class);
        assertEquals("UNIVERSITA DEGLI STUDI DI ESEMPIO", simulazione.getPayload().getMav().getDescrizioneUniversita());

        RequestMavTransactionExecutionPayload conferma = new RequestMavTransactionExecutionPayload();
        conferma.setIdRapporto(CONTO);
        conferma.setIdOp(simulazione.getPayload().getIdOp());
        conferma.setOTP(OTP);
        RequestMavTransactionExecution esegui = new RequestMavTransactionExecution();
        esegui.setPayload(conferma);
        repository.executeMavTransaction(context, esegui);
        assertNotNull(await(WrapperResponseMavTransactionExecution.class).getResponseMavTransactionExecution().getPayload().getMav().getChiaveOperazione());
    }

    @Test
    public void aPaidBankReceiptLeavesTheOnesDue() throws Exception {
        repository.loadRibaDue(context, new RequestGetRibaInScadenza());
        assertEquals(2, await(ResponseGetRibaInScadenza.class).getPayload().getListaRiba().size());

        RequestRibaTransactionSimulationPayload payload = new RequestRibaTransactionSimulationPayload();
        payload.setIdRapporto(CONTO);
        payload.setNumeroRiba("20260118");
        payload.setImporto(new BigDecimal("320.00"));
        RequestRibaTransactionSimulation simula = new RequestRibaTransactionSimulation();
        simula.setPayload(payload);
        repository.simulateRibaTransaction(context, simula);
        ResponseRibaTransactionSimulation simulazione = await(ResponseRibaTransactionSimulation.class);
        assertEquals("VERDE", simulazione.getPayload().getRibaServiceResponse().getSemaforo());

        RequestRibaTransactionExecutionPayload conferma = new RequestRibaTransactionExecutionPayload();
        conferma.setIdRapporto(CONTO);
        conferma.setIdOp(simulazione.getPayload().getIdOp());
        conferma.setOTP(OTP);
        RequestRibaTransactionExecution esegui = new RequestRibaTransactionExecution();
        esegui.setPayload(conferma);
        repository.executeRibaTransaction(context, esegui, false, "320.00");
        assertEquals("PAGATO", await(ResponseRibaTransactionExecution.class).getPayload().getListaRiba().get(0).getStatoEffetto());

        repository.loadRibaDue(context, new RequestGetRibaInScadenza());
        assertEquals("20260007", await(ResponseGetRibaInScadenza.class).getPayload().getListaRiba().get(0).getNumeroRiba());
    }

    @Test
    public void inpsVouchersAreBoughtInTheDenominationsInpsSells() throws Exception {
        Buono dieci = new Buono();
        dieci.setQuantita("3");
        dieci.setTaglio(10f);
        Buono cinquanta = new Buono();
        cinquanta.setQuantita("1");
        cinquanta.setTaglio(50f);
        RequestBuoniInpsSimulationPayload payload = new RequestBuoniInpsSimulationPayload();
        payload.setIdRapporto(CONTO);
        payload.setNumeroCellulare("3331234567");
        payload.setFlagInformativa(true);
        payload.setListaBuoni(Arrays.asList(dieci, cinquanta));
        RequestBuoniInpsSimulation simula = new RequestBuoniInpsSimulation();
        simula.setPayload(payload);
        repository.simulateBuoniInps(context, simula);
        ResponseBuoniInpsSimulation simulazione = await(ResponseBuoniInpsSimulation.class);
        assertEquals(80f, simulazione.getPayload().getImportoTotale(), 0.001);
        assertEquals(Integer.valueOf(4), simulazione.getPayload().getNumeroTotaleBuoniInps());

        RequestBuoniInpsExecutionPayload conferma = new RequestBuoniInpsExecutionPayload();
        conferma.setIdRapporto(CONTO);
        conferma.setIdOp(simulazione.getPayload().getIdOp());
        conferma.setOTP(OTP);
        RequestBuoniInpsExecution esegui = new RequestBuoniInpsExecution();
        esegui.setPayload(conferma);
        WrapperRequestBuoniInpsExecution wrapper = new WrapperRequestBuoniInpsExecution();
        wrapper.setRequest(esegui);
        wrapper.setNumeroTotaleBuoni(4);
        repository.executeBuoniInps(context, wrapper);
        assertNotNull(await(WrapperResponseBuoniInpsExecution.class).getResponse().getPayload().getChiaveOperazione());
    }
}
