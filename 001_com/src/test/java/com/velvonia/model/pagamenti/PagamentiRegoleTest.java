package com.velvonia.model.pagamenti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velvonia.model.BankJobTest;
import com.velvonia.model.networking.services.checkIban.ErrorCheckIban;
import com.velvonia.model.networking.services.doGiroTransfer.ErrorDoGiroTransfer;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.ErrorEseguiRicaricaCellulare;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.RequestEseguiRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.RequestEseguiRicaricaCellularePayload;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.ResponseEseguiRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.f24.f24semplificatopaymentsimulation.ErrorF24SemplificatoPaymentSimulation;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.masterpass.checkoutSimulation.ErrorCheckoutSimulation;
import com.velvonia.model.networking.services.masterpass.lockWallet.request.ResponseLockWallet;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.ErrorMavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.RequestMavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.RequestMavTransactionSimulationPayload;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;
import com.velvonia.model.networking.services.modificaContatto.RequestModificaContattoExeNetwork;
import com.velvonia.model.networking.services.modificaContatto.RequestModificaContattoPayload;
import com.velvonia.model.networking.services.modificaContatto.ResponseModificaContattoExeNetwork;
import com.velvonia.model.networking.services.recuperaDettagliContatto.DettagliContatto;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ResponseGetDettagliContattoNetwork;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.ResponseSimulaRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.transactionsepaexecution.ErrorTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepaexecution.ResponseTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepasimulation.ErrorTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.WrappedTransactionSepaSimulation;

import java.math.BigDecimal;

import org.junit.Test;

/**
 * The rules the payment jobs rest on, through the Repository: the OTP a confirmation needs, a
 * simulation confirmed only once, the balance that must cover a payment, the checks of IBANs,
 * slips and forms, the certified contacts that alone can be paid before the login, a certification
 * lost with a changed IBAN, a locked Masterpass wallet.
 */
public class PagamentiRegoleTest extends BankJobTest {

    static final String CONTO = PagamentiBonificoTest.CONTO;

    @Test
    public void aWrongOtpIsRefusedAsACredentialErrorAndTheTransferCanStillBeConfirmed() throws Exception {
        repository.simulateTransactionSepa(false, context, PagamentiBonificoTest.sepa("IT36K0987601000000000055555", "10.00", 0), "10.00");
        String idOp = await(WrappedTransactionSepaSimulation.class).getResponse().getPayload().getIdOp();

        repository.executeTransactionSepa(false, context, PagamentiBonificoTest.conferma(idOp, "000000"));
        ErrorTransactionSepaExecution errore = await(ErrorTransactionSepaExecution.class);
        assertEquals(401, errore.getCode());
        assertEquals("LOGIN_ERROR_1", errore.getMessage());

        repository.executeTransactionSepa(false, context, PagamentiBonificoTest.conferma(idOp, PagamentiBonificoTest.OTP));
        await(ResponseTransactionSepaExecution.class);
    }

    @Test
    public void aSimulationIsConfirmedOnlyOnceAndChargedOnce() throws Exception {
        repository.getAccountBalance(context, CONTO);
        BigDecimal prima = await(ResponseGetAccountBalance.class).getPayload().getSaldoDisponibile();
        repository.simulaRicaricaCellulare(context, PagamentiRicaricaTest.ricarica("339", "1112233", 10));
        RequestEseguiRicaricaCellularePayload payload = new RequestEseguiRicaricaCellularePayload();
        payload.setIdOp(await(ResponseSimulaRicaricaCellulareNetwork.class).getPayload().getIdOp());
        payload.setOtp(PagamentiBonificoTest.OTP);
        RequestEseguiRicaricaCellulareNetwork esegui = new RequestEseguiRicaricaCellulareNetwork();
        esegui.setPayload(payload);
        repository.eseguiRicaricaCellulare(context, esegui);
        await(ResponseEseguiRicaricaCellulareNetwork.class);

        repository.eseguiRicaricaCellulare(context, esegui);
        assertEquals("OPERAZIONE_NON_TROVATA", await(ErrorEseguiRicaricaCellulare.class).getMessage());
        repository.getAccountBalance(context, CONTO);
        assertEquals(0, prima.subtract(BigDecimal.TEN).compareTo(await(ResponseGetAccountBalance.class).getPayload().getSaldoDisponibile()));
    }

    @Test
    public void aPaymentTheBalanceDoesNotCoverIsRefused() throws Exception {
        repository.doGiroTransfer(context, new BigDecimal("50000.00"), "troppo", CONTO, PagamentiBonificoTest.RISPARMI);
        ErrorDoGiroTransfer errore = await(ErrorDoGiroTransfer.class);
        assertEquals(422, errore.getCode());
        assertEquals("DISPONIBILITA_INSUFFICIENTE", errore.getMessage());
    }

    @Test
    public void malformedIbansSlipsAndFormsAreRefused() throws Exception {
        repository.checkIban(context, "IT36K0987601000000000055556");
        assertEquals("IBAN_NON_VALIDO", await(ErrorCheckIban.class).getMessage());

        RequestMavTransactionSimulationPayload mav = new RequestMavTransactionSimulationPayload();
        mav.setIdRapporto(CONTO);
        mav.setCodiceMav("01234567890123456");
        mav.setImporto(new BigDecimal("125.00"));
        RequestMavTransactionSimulation simula = new RequestMavTransactionSimulation();
        simula.setPayload(mav);
        repository.simulateMavTransaction(context, simula);
        assertEquals("IMPORTO_NON_CORRISPONDENTE", await(ErrorMavTransactionSimulation.class).getMessage());

        repository.simulaF24Semplificato(context, PagamentiTasseTest.f24("10.00", PagamentiTasseTest.riga("EL", "3918", "9.00", null)));
        assertEquals("SALDO_NON_CORRISPONDENTE", await(ErrorF24SemplificatoPaymentSimulation.class).getMessage());
    }

    @Test
    public void beforeTheLoginOnlyACertifiedContactIsPaidWithinItsLimit() throws Exception {
        repository.setUserFromPreLogin(true);
        try {
            repository.simulateTransactionSepa(true, context, PagamentiBonificoTest.sepa("IT74H0999901600000000013579", "10.00", 0), "10.00");
            assertEquals("CONTATTO_NON_CERTIFICATO", await(ErrorTransactionSepaSimulation.class).getMessage());
            repository.simulateTransactionSepa(true, context, PagamentiBonificoTest.sepa("IT65E0999901600000000024680", "600.00", 0), "600.00");
            assertEquals("LIMITE_CONTATTO_SUPERATO", await(ErrorTransactionSepaSimulation.class).getMessage());
            repository.simulateTransactionSepa(true, context, PagamentiBonificoTest.sepa("IT65E0999901600000000024680", "100.00", 0), "100.00");
            await(WrappedTransactionSepaSimulation.class);
        } finally {
            repository.setUserFromPreLogin(false);
        }
    }

    @Test
    public void aCertifiedContactWhoseIbanChangesIsNoLongerCertified() throws Exception {
        ContattoForNetwork luca = PagamentiRubricaTest.contatto("IT36K0987601000000000055555");
        luca.setIdContatto(1L);
        luca.setNome("Luca");
        luca.setCognome("Verdi");
        RequestModificaContattoPayload payload = new RequestModificaContattoPayload();
        payload.setContatto(luca);
        RequestModificaContattoExeNetwork modifica = new RequestModificaContattoExeNetwork();
        modifica.setPayload(payload);
        repository.modificaContatto(context, modifica);
        await(ResponseModificaContattoExeNetwork.class);

        repository.getDettagliContatto(context, "1");
        DettagliContatto contatto = await(ResponseGetDettagliContattoNetwork.class).getPayload().getContatto();
        assertFalse(contatto.isContattoConCoccarda());
        assertTrue(contatto.isMostraAvvisoCertificazione());
    }

    @Test
    public void aLockedMasterpassWalletRefusesACheckout() throws Exception {
        repository.lockWallet(context);
        await(ResponseLockWallet.class);
        repository.checkoutSimulation(context, PagamentiMasterpassTest.checkout("300000000202"));
        assertEquals("PORTAFOGLIO_NON_ATTIVO", await(ErrorCheckoutSimulation.class).getMessage());
    }
}
