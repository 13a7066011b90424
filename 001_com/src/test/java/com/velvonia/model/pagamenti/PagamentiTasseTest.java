package com.velvonia.model.pagamenti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velvonia.model.BankJobTest;
import com.velvonia.model.networking.services.f24.DatiContribuente;
import com.velvonia.model.networking.services.f24.DatiContribuenteRoot;
import com.velvonia.model.networking.services.f24.ModuloMotivoPagamento;
import com.velvonia.model.networking.services.f24.MotivoPagamento;
import com.velvonia.model.networking.services.f24.RequestF24PaymentExecution;
import com.velvonia.model.networking.services.f24.RequestF24PaymentExecutionPayload;
import com.velvonia.model.networking.services.f24.RequestF24PaymentSimulation;
import com.velvonia.model.networking.services.f24.RequestF24PaymentSimulationPayload;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentExecution;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentSimulation;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getinstitutions.Ente;
import com.velvonia.model.networking.services.getinstitutions.RequestGetInstitutions;
import com.velvonia.model.networking.services.getinstitutions.ResponseGetInstitutions;
import com.velvonia.model.networking.services.getinstitutions.TipoPagamento;
import com.velvonia.model.networking.services.getinstitutions.TipoVeicolo;
import com.velvonia.model.networking.services.vehiclelicencefeeexecution.RequestVehicleLicenceFeeExecution;
import com.velvonia.model.networking.services.vehiclelicencefeeexecution.RequestVehicleLicenceFeeExecutionPayload;
import com.velvonia.model.networking.services.vehiclelicencefeeexecution.ResponseVehicleLicenceFeeExecution;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.RequestVehicleLicenceFeeSimulation;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.RequestVehicleLicenceFeeSimulationPayload;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.ResponseVehicleLicenceFeeSimulation;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.Veicolo;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

/**
 * The taxes through the Repository as the taxes' screens call it: a simplified F24, whose lines
 * give its balance (debts less credits), and the vehicle tax, computed from the region's tariff
 * and the vehicle's power and Euro class.
 */
public class PagamentiTasseTest extends BankJobTest {

    static MotivoPagamento riga(String sezione, String tributo, String debito, String credito) {
        MotivoPagamento riga = new MotivoPagamento();
        riga.setSezione(sezione);
        riga.setCodiceTributo(tributo);
        riga.setAnnoRif("2026");
        riga.setImportoDebito(debito != null ? new BigDecimal(debito) : null);
        riga.setImportoCredito(credito != null ? new BigDecimal(credito) : null);
        return riga;
    }

    static RequestF24PaymentSimulation f24(String saldo, MotivoPagamento... righe) {
        DatiContribuente contribuente = new DatiContribuente();
        contribuente.setCodiceFiscale("BNCGLI85M52F205Z");
        contribuente.setCognome("BIANCHI");
        contribuente.setNome("GIULIA");
        DatiContribuenteRoot radice = new DatiContribuenteRoot();
        radice.setDatiContribuente(contribuente);
        ModuloMotivoPagamento modulo = new ModuloMotivoPagamento();
        modulo.setListModuloMotivo(Arrays.asList(righe));
        RequestF24PaymentSimulationPayload payload = new RequestF24PaymentSimulationPayload();
        payload.setIdRapporto(PagamentiBonificoTest.CONTO);
        payload.setSaldoFinale(new BigDecimal(saldo));
        payload.setDatiContribuente(radice);
        payload.setModuloMotivoPagamento(modulo);
        RequestF24PaymentSimulation request = new RequestF24PaymentSimulation();
        request.setPayload(payload);
        return request;
    }

    @Test
    public void aSimplifiedF24IsPaidForItsDebtsLessItsCredits() throws Exception {
        repository.getAccountBalance(context, PagamentiBonificoTest.CONTO);
        BigDecimal prima = await(ResponseGetAccountBalance.class).getPayload().getSaldoDisponibile();
        repository.simulaF24Semplificato(context, f24("150.00", riga("EL", "3918", "200.00", null), riga("ER", "4001", null, "50.00")));
        ResponseF24PaymentSimulation simulazione = await(ResponseF24PaymentSimulation.class);
        assertEquals(0, new BigDecimal("150").compareTo(simulazione.getPayload().getSimulazionePagamentoF24ServiceResponse().getSaldoFinale()));
        assertEquals("3918", simulazione.getPayload().getSimulazionePagamentoF24ServiceResponse().getModuloMotivoPagamento().getCodiceTributo_0());

        RequestF24PaymentExecutionPayload conferma = new RequestF24PaymentExecutionPayload();
        conferma.setIdRapporto(PagamentiBonificoTest.CONTO);
        conferma.setIdOp(simulazione.getPayload().getIdOp());
        conferma.setOTP(PagamentiBonificoTest.OTP);
        RequestF24PaymentExecution esegui = new RequestF24PaymentExecution();
        esegui.setPayload(conferma);
        repository.eseguiF24Semplificato(context, esegui);
        assertNotNull(await(ResponseF24PaymentExecution.class).getPayload().getIdDelega());

        repository.getAccountBalance(context, PagamentiBonificoTest.CONTO);
        assertEquals(0, prima.subtract(new BigDecimal("150")).compareTo(await(ResponseGetAccountBalance.class).getPayload().getSaldoDisponibile()));
    }

    @Test
    public void theVehicleTaxFollowsTheRegionsTariffForThePowerAndEuroClass() throws Exception {
        repository.getInstitutions(context, new RequestGetInstitutions());
        Ente lombardia = await(ResponseGetInstitutions.class).getPayload().getListaEnti().get(0);

        TipoVeicolo auto = new TipoVeicolo();
        auto.setCodice("AU");
        Veicolo veicolo = new Veicolo();
        veicolo.setTipo(auto);
        veicolo.setTarga("AB123CD");
        veicolo.setClasseEuro("EURO6");
        veicolo.setPotenzaKw("110");
        TipoPagamento rinnovo = new TipoPagamento();
        rinnovo.setTipo("R");
        rinnovo.setMeseScadenza("12");
        rinnovo.setAnnoScadenza(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + 1));
        RequestVehicleLicenceFeeSimulationPayload payload = new RequestVehicleLicenceFeeSimulationPayload();
        payload.setIdRapporto(PagamentiBonificoTest.CONTO);
        payload.setEnte(lombardia);
        payload.setVeicolo(veicolo);
        payload.setTipoPagamento(rinnovo);
        RequestVehicleLicenceFeeSimulation simula = new RequestVehicleLicenceFeeSimulation();
        simula.setPayload(payload);
        repository.simulaTassaAutomobilistica(context, simula);
        ResponseVehicleLicenceFeeSimulation simulazione = await(ResponseVehicleLicenceFeeSimulation.class);
        // 100 kW at 2.58, the 10 kW past them at 1.5 times that
        assertEquals(0, new BigDecimal("296.70").compareTo(simulazione.getPayload().getPagamento().getImporto()));

        RequestVehicleLicenceFeeExecutionPayload conferma = new RequestVehicleLicenceFeeExecutionPayload();
        conferma.setIdRapporto(PagamentiBonificoTest.CONTO);
        conferma.setIdOp(simulazione.getPayload().getIdOp());
        conferma.setOTP(PagamentiBonificoTest.OTP);
        RequestVehicleLicenceFeeExecution esegui = new RequestVehicleLicenceFeeExecution();
        esegui.setPayload(conferma);
        repository.eseguiTassaAutomobilistica(context, esegui);
        assertNotNull(await(ResponseVehicleLicenceFeeExecution.class).getPayload().getChiaveOperazione());
    }
}
