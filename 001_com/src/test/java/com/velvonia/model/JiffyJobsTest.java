package com.velvonia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvonia.model.networking.services.annullaPagamentoJiffy.PagamentoDaAnnullare;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.RequestAnnullaPagamentoJiffyNetwork;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.RequestAnnullaPagamentoJiffyPayload;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.ResponseAnnullaPagamentoJiffyNetwork;
import com.velvonia.model.networking.services.checkContattiJiffy.NumeroJiffy;
import com.velvonia.model.networking.services.checkContattiJiffy.RequestCheckContattiJiffyPayload;
import com.velvonia.model.networking.services.checkContattiJiffy.ResponseCheckContattiJiffyNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfileNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfilePayload;
import com.velvonia.model.networking.services.checkJiffyProfile.Utente;
import com.velvonia.model.networking.services.checkPaymentStatus.request.RequestCheckPaymentStatusPayload;
import com.velvonia.model.networking.services.checkPaymentStatus.response.ResponseCheckPaymentStatus;
import com.velvonia.model.networking.services.eliminaPreferitiJiffy.RequestEliminaPreferitiJiffyPayload;
import com.velvonia.model.networking.services.eliminaPreferitiJiffy.ResponseEliminaPreferitiJiffyNetwork;
import com.velvonia.model.networking.services.getPreferitiJiffy.ResponseGetPreferitiJiffyNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.RequestAttivazioneJiffyPayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ErrorAttivazioneJiffySimulation;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.RequestAttivazioneJiffySimulPayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ResponseAttivazioneJiffySimulNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.Payment;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.ErrorPagamentoJiffyConfirmation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.request.RequestPagamentoJiffyConfirmationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.response.ResponsePagamentoJiffyConfirmationNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.request.RequestPagamentoJiffySimulationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.response.ResponsePagamentoJiffySimulationNetwork;
import com.velvonia.model.networking.services.recuperaStatoUtente.ResponseRecuperaStatoUtenteNetwork;
import com.velvonia.model.networking.services.setPreferitiJiffy.ErrorSetPreferitiJiffySimulation;
import com.velvonia.model.networking.services.setPreferitiJiffy.RequestSetPreferitiJiffyPayload;
import com.velvonia.model.networking.services.setPreferitiJiffy.ResponseSetPreferitiJiffyNetwork;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The Jiffy jobs through the Repository as the Jiffy screens call it: money sent to a phone
 * number (to a Jiffy user at once, to anyone else pending until cancelled), the operations list,
 * the profile's deletion and activation, the contact check and the favourites.
 */
public class JiffyJobsTest extends BankJobTest {

    private static final String OTP = "246810";
    private static final String LUCA = "3391112233";

    private static NumeroJiffy numero(String telefono) {
        NumeroJiffy numero = new NumeroJiffy();
        numero.setNumeroTelefono(telefono);
        return numero;
    }

    /** Simulates a payment to the number as JiffyDestinatarioPresenter does. */
    private ResponsePagamentoJiffySimulationNetwork simula(String telefono, String importo) throws InterruptedException {
        RequestPagamentoJiffySimulationPayload payload = new RequestPagamentoJiffySimulationPayload();
        payload.setImporto(importo);
        payload.setCausale("Pizza");
        payload.setContatto(numero(telefono));
        repository.simulateJiffyPayment(context, payload);
        return await(ResponsePagamentoJiffySimulationNetwork.class);
    }

    private void conferma(String idOp, String otp) {
        RequestPagamentoJiffyConfirmationPayload payload = new RequestPagamentoJiffyConfirmationPayload();
        payload.setIdOp(idOp);
        payload.setOTP(otp);
        repository.confirmJiffyPayment(context, payload);
    }

    private List<Payment> operazioni() throws InterruptedException {
        repository.recuperaStatoUtente(context, 0);
        return await(ResponseRecuperaStatoUtenteNetwork.class).getPayload().getLPagamenti();
    }

    private ResponseCheckJiffyProfilePayload profilo() throws InterruptedException {
        repository.checkJiffyProfile(context);
        return await(ResponseCheckJiffyProfileNetwork.class).getPayload();
    }

    @Test
    public void moneySentToAJiffyUserIsDoneAndShowsInTheOperationsAndTheLimits() throws Exception {
        ResponsePagamentoJiffySimulationNetwork simulazione = simula("+39 339 111 2233", "12,50");
        // within the limit of the payments without a code
        assertFalse(simulazione.getTechPayload().isOTP());
        assertEquals("12.50", simulazione.getPayload().getPagamento().getImportoTotale());

        conferma(simulazione.getPayload().getIdOp(), "");
        String idPagamento = await(ResponsePagamentoJiffyConfirmationNetwork.class).getPayload().getIdPagamento();

        Payment pagamento = operazioni().get(0);
        assertEquals(idPagamento, pagamento.getIdPagamento());
        assertEquals("OUT", pagamento.getTipoPagamento());
        assertEquals("EFF", pagamento.getStatoPagamento());
        assertEquals("Luca", pagamento.getContatto().getNome());
        ResponseCheckJiffyProfilePayload profilo = profilo();
        assertEquals(0, new BigDecimal("487.50").compareTo(profilo.getResiduiOperativi().getResiduoGiornaliero()));
        assertEquals(2318.25, profilo.getSaldoDisponibile(), 0.001);
    }

    @Test
    public void moneySentToANumberWithoutJiffyNeedsTheOtpOverTheLimitAndStaysPendingUntilCancelled() throws Exception {
        ResponsePagamentoJiffySimulationNetwork simulazione = simula("3471234000", "40.00");
        assertTrue(simulazione.getTechPayload().isOTP());
        conferma(simulazione.getPayload().getIdOp(), "");
        assertEquals("LOGIN_ERROR_1", await(ErrorPagamentoJiffyConfirmation.class).getMessage());

        conferma(simulazione.getPayload().getIdOp(), OTP);
        String idPagamento = await(ResponsePagamentoJiffyConfirmationNetwork.class).getPayload().getIdPagamento();
        RequestCheckPaymentStatusPayload stato = new RequestCheckPaymentStatusPayload();
        stato.setIdPagamento(idPagamento);
        repository.checkPaymentStatus(context, stato);
        assertEquals("PND", await(ResponseCheckPaymentStatus.class).getPayload().getStatoPagamento());
        assertEquals(2290.75, profilo().getSaldoDisponibile(), 0.001);

        PagamentoDaAnnullare pagamento = new PagamentoDaAnnullare();
        pagamento.setIdPagamento(idPagamento);
        RequestAnnullaPagamentoJiffyPayload payload = new RequestAnnullaPagamentoJiffyPayload();
        payload.setPagamento(pagamento);
        RequestAnnullaPagamentoJiffyNetwork annulla = new RequestAnnullaPagamentoJiffyNetwork();
        annulla.setPayload(payload);
        repository.cancelJiffyPayment(context, annulla);
        await(ResponseAnnullaPagamentoJiffyNetwork.class);

        assertEquals("RIF_M", operazioni().get(0).getStatoPagamento());
        assertEquals(2330.75, profilo().getSaldoDisponibile(), 0.001);
    }

    @Test
    public void theProfileIsDeletedAndActivatedAgainWithAnotherNumber() throws Exception {
        RequestAttivazioneJiffySimulPayload elimina = new RequestAttivazioneJiffySimulPayload();
        elimina.setDisattivaProfilo(true);
        repository.simulateJiffyActivation(context, elimina);
        repository.activateJiffy(context, new RequestAttivazioneJiffyPayload(
                await(ResponseAttivazioneJiffySimulNetwork.class).getPayload().getIdOp(), OTP, null));
        await(ResponseAttivazioneJiffyNetwork.class);
        assertFalse(profilo().isHasJiffy());

        // an activation without an account to pay from is refused
        RequestAttivazioneJiffySimulPayload attiva = new RequestAttivazioneJiffySimulPayload();
        attiva.setAttivaProfilo(true);
        attiva.setNumeroTelefono("3209998877");
        repository.simulateJiffyActivation(context, attiva);
        await(ErrorAttivazioneJiffySimulation.class);

        RapportoJiffy rapporto = new RapportoJiffy();
        rapporto.setIdRapporto("100000067890");
        attiva.setRapportoJiffy(rapporto);
        repository.simulateJiffyActivation(context, attiva);
        repository.activateJiffy(context, new RequestAttivazioneJiffyPayload(
                await(ResponseAttivazioneJiffySimulNetwork.class).getPayload().getIdOp(), OTP, null));
        await(ResponseAttivazioneJiffyNetwork.class);

        ResponseCheckJiffyProfilePayload profilo = profilo();
        assertTrue(profilo.isHasJiffy());
        assertEquals("00393209998877", profilo.getUtente().getNumeroTelefono());
        assertTrue(profilo.getlRapporti().get(1).getFlgAttivo());
    }

    @Test
    public void theContactCheckTellsPeopleFromMerchantsAndOnlyJiffyUsersBecomeFavourites() throws Exception {
        RequestCheckContattiJiffyPayload controllo = new RequestCheckContattiJiffyPayload();
        controllo.setUtenti(new ArrayList<>(Arrays.asList(numero(LUCA), numero("3471234000"), numero("02 8888 0001"))));
        repository.checkJiffyContacts(context, controllo);
        List<Utente> utenti = await(ResponseCheckContattiJiffyNetwork.class).getPayload().getUtenti();
        assertEquals(2, utenti.size());
        assertEquals(Contatto.TipoAffiliazione.P2P, utenti.get(0).getTipoAffiliazione());
        assertEquals(Contatto.TipoAffiliazione.P2B, utenti.get(1).getTipoAffiliazione());

        RequestSetPreferitiJiffyPayload aggiungi = new RequestSetPreferitiJiffyPayload();
        aggiungi.setLContatti(new ArrayList<>(Arrays.asList(numero("3471234000"))));
        repository.setPreferitiJiffy(context, aggiungi);
        await(ErrorSetPreferitiJiffySimulation.class);
        aggiungi.setLContatti(new ArrayList<>(Arrays.asList(numero("3405556677"))));
        repository.setPreferitiJiffy(context, aggiungi);
        assertEquals(2, await(ResponseSetPreferitiJiffyNetwork.class).getPayload().getLContatti().size());

        RequestEliminaPreferitiJiffyPayload elimina = new RequestEliminaPreferitiJiffyPayload();
        elimina.setLContatti(new ArrayList<>(Arrays.asList(numero(LUCA))));
        repository.deleteFavouriteJiffy(context, elimina);
        await(ResponseEliminaPreferitiJiffyNetwork.class);
        repository.getPreferitiJiffy(context, 0);
        List<Contatto> preferiti = await(ResponseGetPreferitiJiffyNetwork.class).getPayload().getUtenti();
        assertEquals(1, preferiti.size());
        assertEquals("Marta", preferiti.get(0).getNome());
    }
}
