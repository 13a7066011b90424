package com.velvonia.model.carte;

import static org.junit.Assert.assertEquals;

import com.velvonia.model.BankStandin;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaServicePayload;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaSimulationPayload;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response.ResponseCartaCreditoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response.ResponseCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.confermageocontrol.request.RequestConfermaGeoControl;
import com.velvonia.model.networking.services.confermageocontrol.request.RequestConfermaGeoControlPayload;
import com.velvonia.model.networking.services.confermageocontrol.response.ResponseConfermaGeoControl;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.DatiCartaDettaglioCartaCredito;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.RequestDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.RequestDettaglioCartaCreditoVariazioneTemporaneaPayload;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response.MassimaleCartaCredito;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response.ResponseDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.esitogeocontrol.request.RequestEsitoGeoControl;
import com.velvonia.model.networking.services.esitogeocontrol.request.RequestEsitoGeoControlPayload;
import com.velvonia.model.networking.services.esitogeocontrol.response.ResponseEsitoGeoControl;
import com.velvonia.model.networking.services.getinfocarta.ResponseGetInfoCarta;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The temporary raise of a credit card's limit and the geocontrol, each simulated and confirmed
 * with the OTP: the card's detail then shows the new limit and what it leaves to spend, and its
 * information the new area.
 */
@RunWith(RobolectricTestRunner.class)
public class CardLimitsTest {

    private BankStandin bank;

    @Before
    public void start() throws Exception {
        bank = new BankStandin();
    }

    @After
    public void stop() {
        bank.stop();
    }

    private MassimaleCartaCredito creditDetail() throws InterruptedException {
        DatiCartaDettaglioCartaCredito datiCarta = new DatiCartaDettaglioCartaCredito();
        datiCarta.setIdentificativoCarta("202");
        RequestDettaglioCartaCreditoVariazioneTemporaneaPayload payload = new RequestDettaglioCartaCreditoVariazioneTemporaneaPayload();
        payload.setDatiCarta(datiCarta);
        RequestDettaglioCartaCreditoVariazioneTemporanea request = new RequestDettaglioCartaCreditoVariazioneTemporanea();
        request.setPayload(payload);
        bank.repository.getCreditCardTempChangeDetail(bank.context, request);
        return bank.await(ResponseDettaglioCartaCreditoVariazioneTemporanea.class).getPayload().getMassimaleCartaCredito();
    }

    @Test
    public void temporaryCreditLimitShowsInTheDetail() throws Exception {
        MassimaleCartaCredito massimale = creditDetail();
        assertEquals(0, new BigDecimal("3000").compareTo(massimale.getPlafond()));
        massimale.setPlafond(new BigDecimal("4500"));
        DatiCartaDettaglioCartaCredito datiCarta = new DatiCartaDettaglioCartaCredito();
        datiCarta.setIdentificativoCarta("202");
        RequestCartaCreditoVariazioneTemporaneaSimulationPayload simulation = new RequestCartaCreditoVariazioneTemporaneaSimulationPayload();
        simulation.setDatiCarta(datiCarta);
        simulation.setMassimaleCartaCredito(massimale);
        simulation.setNDG("");
        RequestCartaCreditoVariazioneTemporaneaSimulation simulationRequest = new RequestCartaCreditoVariazioneTemporaneaSimulation();
        simulationRequest.setPayload(simulation);
        bank.repository.simulateCreditCardTempChange(bank.context, simulationRequest);

        RequestCartaCreditoVariazioneTemporaneaServicePayload execution = new RequestCartaCreditoVariazioneTemporaneaServicePayload();
        execution.setIdOp(bank.await(ResponseCartaCreditoVariazioneTemporaneaSimulation.class).getPayload().getIdOperazione());
        execution.setOTP(BankStandin.OTP);
        RequestCartaCreditoVariazioneTemporaneaService executionRequest = new RequestCartaCreditoVariazioneTemporaneaService();
        executionRequest.setPayload(execution);
        bank.repository.changeCreditCardTemporarily(bank.context, executionRequest);
        bank.await(ResponseCartaCreditoVariazioneTemporaneaService.class);

        massimale = creditDetail();
        assertEquals(0, new BigDecimal("4500").compareTo(massimale.getPlafond()));
        assertEquals(0, new BigDecimal("4380").compareTo(massimale.getLimiteUtile()));
    }

    @Test
    public void geocontrolChangesTheCardsArea() throws Exception {
        RequestEsitoGeoControlPayload simulation = new RequestEsitoGeoControlPayload();
        simulation.setIdRapporto("300000000202");
        simulation.setZonaGeograficaTarget("M");
        RequestEsitoGeoControl simulationRequest = new RequestEsitoGeoControl();
        simulationRequest.setPayload(simulation);
        bank.repository.getGeoControlOutcome(bank.context, simulationRequest);

        RequestConfermaGeoControlPayload execution = new RequestConfermaGeoControlPayload();
        execution.setIdOp(bank.await(ResponseEsitoGeoControl.class).getPayload().getIdOperazione());
        execution.setOTP(BankStandin.OTP);
        RequestConfermaGeoControl executionRequest = new RequestConfermaGeoControl();
        executionRequest.setPayload(execution);
        bank.repository.confirmGeoControl(bank.context, executionRequest);
        bank.await(ResponseConfermaGeoControl.class);

        bank.repository.getInfoCarta(bank.context, CardsTest.infoRequest(CardsTest.CREDITO));
        assertEquals("M", bank.await(ResponseGetInfoCarta.class).getPayload().getInfoCarta().getAreaGeografica());
    }
}
