package com.velvonia.applogic.presenters.finanziamenti;

import static org.junit.Assert.assertEquals;

import com.velvonia.model.BankJobTest;
import com.velvonia.model.ContrattoCreditoRateale;
import com.velvonia.model.Tiraggio;
import com.velvonia.model.networking.services.dettaglioPrestito.PrestitoDettaglio;
import com.velvonia.model.networking.services.dettaglioPrestito.ResponseDettaglioPrestito;
import com.velvonia.model.networking.services.getListaOperazioni.ResponseGetListaOperazioni;
import com.velvonia.model.networking.services.loansList.ResponseGetLoansListNetwork;
import com.velvonia.model.networking.services.tiraggioConfirmation.RequestTiraggioConfirmationNetwork;
import com.velvonia.model.networking.services.tiraggioConfirmation.RequestTiraggioConfirmationPayload;
import com.velvonia.model.networking.services.tiraggioConfirmation.ResponseTiraggioConfirmationNetwork;
import com.velvonia.model.networking.services.tiraggioConfirmation.WrapperErrorTiraggioConfirmation;
import com.velvonia.model.networking.services.tiraggioSimulation.RequestTiraggioSimulationNetwork;
import com.velvonia.model.networking.services.tiraggioSimulation.RequestTiraggioSimulationPayload;
import com.velvonia.model.networking.services.tiraggioSimulation.ResponseTiraggioSimulationNetwork;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;

/**
 * The financing jobs through the Repository as the presenters call it: a loan's detail counts its
 * paid and due instalments, and a draw-down from the credit line, simulated and confirmed with the
 * OTP, shows in the line's next list and as a credit in the account's movements; a wrong OTP
 * confirms nothing.
 */
public class LoansJobsTest extends BankJobTest {

    @Test
    public void theLoansDetailCountsPaidAndDueInstalments() throws Exception {
        InformativaFinanziamentiPresenter presenter = new InformativaFinanziamentiPresenter();
        repository.requestLoanDetail(context, presenter.new InfoFinanziamento("200000000222", "F", "GIULIA BIANCHI", "", "Prestito auto"));
        PrestitoDettaglio prestito = await(ResponseDettaglioPrestito.class).getPayload().getDettaglioPrestitoServiceResponse().getPrestito();

        assertEquals(Integer.valueOf(3), prestito.getNumeroRatePagate());
        assertEquals(Integer.valueOf(3), prestito.getNumeroRateResidue());
        assertEquals(0, new BigDecimal("540").compareTo(prestito.getImportoResiduo()));
    }

    private Tiraggio simula(int importo) throws Exception {
        repository.getLoansList(context);
        ContrattoCreditoRateale contratto = await(ResponseGetLoansListNetwork.class).getPayload().getContrattoCreditoRateale();
        RequestTiraggioSimulationPayload payload = new RequestTiraggioSimulationPayload();
        payload.setContrattoCreditoRateale(contratto);
        payload.setImportoRichiesto(importo);
        payload.setDurata("12");
        RequestTiraggioSimulationNetwork request = new RequestTiraggioSimulationNetwork();
        request.setPayload(payload);
        repository.simulateDrawing(context, request);
        ResponseTiraggioSimulationNetwork simulazione = await(ResponseTiraggioSimulationNetwork.class);
        lastIdOp = simulazione.getPayload().getIdOp();
        lastContratto = contratto;
        return simulazione.getPayload().getTiraggio();
    }

    private String lastIdOp;
    private ContrattoCreditoRateale lastContratto;

    private void conferma(Tiraggio tiraggio, String otp) {
        RequestTiraggioConfirmationPayload payload = new RequestTiraggioConfirmationPayload();
        payload.setContrattoCreditoRateale(lastContratto);
        payload.setImportoRichiesto((int) tiraggio.getPrestito().getImportoRichiesto());
        payload.setDurata("12");
        payload.setTiraggio(tiraggio);
        payload.setIdOp(lastIdOp);
        payload.setOTP(otp);
        RequestTiraggioConfirmationNetwork request = new RequestTiraggioConfirmationNetwork();
        request.setPayload(payload);
        repository.confirmDrawing(context, request);
    }

    @Test
    public void aConfirmedDrawDownShowsInTheLineAndTheMovements() throws Exception {
        Tiraggio tiraggio = simula(1200);
        assertEquals(2800, tiraggio.getResDispPostOpe());
        // 1200 at 7.5% over 12 months, French amortisation
        assertEquals(104.11, tiraggio.getPrestito().getImportoRata(), 0.001);

        conferma(tiraggio, "246810");
        await(ResponseTiraggioConfirmationNetwork.class);
        repository.getLoansList(context);
        ResponseGetLoansListNetwork linea = await(ResponseGetLoansListNetwork.class);

        assertEquals(2800, linea.getPayload().getContrattoCreditoRateale().getDisponibilitaResidua());
        assertEquals(2, linea.getPayload().getListaPrestiti().size());
        repository.fetchOperations(context, Collections.singletonList("100000012345"), Collections.<String>emptyList(), null, 0L, 0L, 1, 0, 0L);
        assertEquals("1200", await(ResponseGetListaOperazioni.class).getPayload().getOperazioni()[0].getImporto());
    }

    @Test
    public void aWrongOtpConfirmsNothing() throws Exception {
        conferma(simula(500), "000000");

        assertEquals(401, await(WrapperErrorTiraggioConfirmation.class).getErrorNetwork().getCode());
        repository.getLoansList(context);
        assertEquals(4000, await(ResponseGetLoansListNetwork.class).getPayload().getContrattoCreditoRateale().getDisponibilitaResidua());
    }
}
