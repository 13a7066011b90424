package com.velvonia.model.pagamenti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velvonia.model.BankJobTest;
import com.velvonia.model.networking.services.doGiroTransfer.ResponseDoGiroTransfer;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;
import com.velvonia.model.networking.services.getRevocableList.RequestGetRevocableListNetwork;
import com.velvonia.model.networking.services.getRevocableList.ResponseGetRevocableListNetwork;
import com.velvonia.model.networking.services.transactionintexecution.RequestTransactionIntExecution;
import com.velvonia.model.networking.services.transactionintexecution.RequestTransactionIntExecutionPayload;
import com.velvonia.model.networking.services.transactionintexecution.ResponseTransactionIntExecution;
import com.velvonia.model.networking.services.transactionintsimulation.RequestTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionintsimulation.RequestTransactionIntSimulationPayload;
import com.velvonia.model.networking.services.transactionintsimulation.WrappedTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionsepaexecution.RequestTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepaexecution.RequestTransactionSepaExecutionPayload;
import com.velvonia.model.networking.services.transactionsepaexecution.ResponseTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulationPayload;
import com.velvonia.model.networking.services.transactionsepasimulation.WrappedTransactionSepaSimulation;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * The transfers through the Repository as the transfer screens call it: a SEPA transfer simulated
 * (fee and total computed, beneficiary's bank found from the IBAN) and confirmed with the OTP,
 * after which the balance is lower; a foreign transfer dated later, which waits among the
 * revocable payments; a transfer between the customer's accounts.
 */
public class PagamentiBonificoTest extends BankJobTest {

    static final String CONTO = "100000012345";
    static final String RISPARMI = "100000067890";
    static final String OTP = "246810";
    /** The stand-in's payments dated this far ahead (2029-12-31) wait to be executed. */
    static final long FRA_ANNI = 1893366000000L;

    static RequestTransactionSepaSimulation sepa(String iban, String importo, long data) {
        RequestTransactionSepaSimulationPayload payload = new RequestTransactionSepaSimulationPayload();
        payload.setIdRapporto(CONTO);
        payload.setIban(iban);
        payload.setNominativo("Luca Verdi");
        payload.setCausaleBonifico("cena");
        payload.setImportoOperazione(new BigDecimal(importo));
        payload.setDataRegolamento(data);
        RequestTransactionSepaSimulation request = new RequestTransactionSepaSimulation();
        request.setPayload(payload);
        return request;
    }

    static RequestTransactionSepaExecution conferma(String idOp, String otp) {
        RequestTransactionSepaExecutionPayload payload = new RequestTransactionSepaExecutionPayload();
        payload.setIdOp(idOp);
        payload.setOTP(otp);
        RequestTransactionSepaExecution request = new RequestTransactionSepaExecution();
        request.setPayload(payload);
        return request;
    }

    BigDecimal saldo(String conto) throws InterruptedException {
        repository.getAccountBalance(context, conto);
        return await(ResponseGetAccountBalance.class).getPayload().getSaldoDisponibile();
    }

    @Test
    public void aSepaTransferIsSimulatedWithItsFeeAndOnceConfirmedLowersTheBalance() throws Exception {
        BigDecimal prima = saldo(CONTO);
        repository.simulateTransactionSepa(false, context, sepa("IT36K0987601000000000055555", "150.50", 0), "150.50");
        WrappedTransactionSepaSimulation simulazione = await(WrappedTransactionSepaSimulation.class);

        assertEquals(0, new BigDecimal("151.25").compareTo(simulazione.getResponse().getPayload().getImportoTotale()));
        assertEquals("BANCA DEL LAGO", simulazione.getResponse().getPayload().getBancaAnagrafica());
        assertEquals("Luca Verdi", simulazione.getResponse().getPayload().getBeneficiario());

        repository.executeTransactionSepa(false, context, conferma(simulazione.getResponse().getPayload().getIdOp(), OTP));
        assertNotNull(await(ResponseTransactionSepaExecution.class).getPayload().getCodiceDisposizione());
        assertEquals(0, prima.subtract(new BigDecimal("151.25")).compareTo(saldo(CONTO)));
    }

    @Test
    public void aForeignTransferDatedLaterWaitsAmongTheRevocablePayments() throws Exception {
        BigDecimal prima = saldo(CONTO);
        RequestTransactionIntSimulationPayload payload = new RequestTransactionIntSimulationPayload();
        payload.setIdRapporto(CONTO);
        payload.setIban("DE48999900000123456789");
        payload.setNominativo("Hans Muster");
        payload.setCodiceDivisa("USD");
        payload.setImportoOperazione(new BigDecimal("217.00"));
        payload.setDataValuta(FRA_ANNI);
        RequestTransactionIntSimulation request = new RequestTransactionIntSimulation();
        request.setPayload(payload);
        repository.simulateTransactionInt(context, request, "217.00");
        WrappedTransactionIntSimulation simulazione = await(WrappedTransactionIntSimulation.class);
        // 217 USD at 1.085 are 200 EUR, with the 8 EUR fee of a foreign transfer
        assertEquals(0, new BigDecimal("208.00").compareTo(simulazione.getResponse().getPayload().getImportoTotale()));

        RequestTransactionIntExecutionPayload esecuzione = new RequestTransactionIntExecutionPayload();
        esecuzione.setIdOp(simulazione.getResponse().getPayload().getIdOp());
        esecuzione.setOTP(OTP);
        RequestTransactionIntExecution conferma = new RequestTransactionIntExecution();
        conferma.setPayload(esecuzione);
        repository.executeTransactionInt(context, conferma);
        await(ResponseTransactionIntExecution.class);

        repository.getRevocableList(context, new RequestGetRevocableListNetwork());
        ElencoDisposizioniRevocabili ultima = null;
        for (ElencoDisposizioniRevocabili voce : await(ResponseGetRevocableListNetwork.class).getPayload().getElencoDisposizioniRevocabili()) {
            ultima = voce;
        }
        assertEquals("BONIFICOESTERO", ultima.getTipologia());
        assertEquals("Hans Muster", ultima.getBeneficiario());
        assertEquals(0, prima.compareTo(saldo(CONTO)));
    }

    @Test
    public void aTransferBetweenTheCustomersAccountsMovesTheAmountAtOnce() throws Exception {
        BigDecimal conto = saldo(CONTO);
        BigDecimal risparmi = saldo(RISPARMI);
        // the order the transfer screen's presenter passes them in
        repository.doGiroTransfer(context, new BigDecimal("100.00"), "risparmio", CONTO, RISPARMI);
        assertNotNull(await(ResponseDoGiroTransfer.class).getPayload());

        assertEquals(0, conto.subtract(new BigDecimal("100.00")).compareTo(saldo(CONTO)));
        assertEquals(0, risparmi.add(new BigDecimal("100.00")).compareTo(saldo(RISPARMI)));
    }
}
