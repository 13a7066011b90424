package com.velvonia.jobs;

import static com.velvonia.jobs.BankSession.OKEY_CODE;
import static com.velvonia.jobs.BankSession.PIN;
import static com.velvonia.jobs.BankSession.SMS_CODE;
import static org.junit.Assert.assertEquals;

import com.velvonia.model.networking.services.common.GenericPayload;
import com.velvonia.model.networking.services.common.TelefonoCellulare;
import com.velvonia.model.networking.services.confirmotsoldphone.ConfirmOtsOldPhoneRequest;
import com.velvonia.model.networking.services.confirmotsoldphone.ConfirmOtsOldPhoneRequestPayload;
import com.velvonia.model.networking.services.confirmotsoldphone.ConfirmOtsOldPhoneResponse;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.model.networking.services.ilmioprofilo.WrapperProfiloPersonalInfo;
import com.velvonia.model.networking.services.modifyoldphone.ModifyOldPhoneResponse;
import com.velvonia.model.networking.services.transactionupdatephoneexecution.TransactionUpdatePhoneExecutionRequest;
import com.velvonia.model.networking.services.transactionupdatephoneexecution.TransactionUpdatePhoneExecutionRequestPayload;
import com.velvonia.model.networking.services.transactionupdatephoneexecution.TransactionUpdatePhoneExecutionResponse;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.Payload;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.TransactionUpdateProfileExecutionRequest;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.TransactionUpdateProfileExecutionResponse;
import com.velvonia.model.networking.services.verifyuserprofileinformation.ErrorVerifyUserProfileInformation;
import com.velvonia.model.networking.services.verifyuserprofileinformation.request.DatiAnagraficiResidenza;
import com.velvonia.model.networking.services.verifyuserprofileinformation.request.VerifyUserProfileInformationRequest;
import com.velvonia.model.networking.services.verifyuserprofileinformation.response.VerifyuserProfileInformationResponse;
import com.velvonia.model.networking.services.verifyusermobile.VerifyUserMobileRequest;
import com.velvonia.model.networking.services.verifyusermobile.VerifyUserMobileRequestPayload;
import com.velvonia.model.networking.services.verifyusermobile.VerifyUserMobileResponse;
import com.velvonia.model.session.SessionDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile, through the Repository calls of the profile's presenters: the personal data, the
 * accounts and the identity documents arrive together (ProfiloPersonalInfoRetriever); a new e-mail
 * and residence, checked against the towns' postcodes and confirmed with the O-Key's code, show in
 * the next profile (ModificaEmailPresenter, ModificaIndirizzoResidenzaPresenter); a new mobile
 * number needs the SMS codes sent to the old and to the new one (ModificaCellularePresenter).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private BankSession bank;

    @Before
    public void setUp() throws Exception {
        bank = new BankSession();
        bank.login(PIN, OKEY_CODE);
        SessionDataManager.getInstance().removeCached("DETTAGLIO_ANAGRAFICA");
        SessionDataManager.getInstance().removeCached("IMPOSTAZIONE_PRODOTTI");
        SessionDataManager.getInstance().setContextPayload(null);
    }

    @After
    public void tearDown() {
        bank.close();
    }

    /**
     * The profile as the landing page loads it, its kept copy dropped first.
     */
    private DettaglioAnagrafica profile() throws InterruptedException {
        SessionDataManager.getInstance().removeCached("DETTAGLIO_ANAGRAFICA");
        bank.repository.refreshPersonalInfo(bank.app, 0);
        return bank.next(WrapperProfiloPersonalInfo.class).getInfo().getPayload().getDettaglioAnagrafica();
    }

    @Test
    public void theProfileShowsPersonalDataAccountsAndDocuments() throws Exception {
        bank.repository.refreshPersonalInfo(bank.app, 0);
        WrapperProfiloPersonalInfo info = bank.next(WrapperProfiloPersonalInfo.class);
        assertEquals("giulia.bianchi@example.org", info.getInfo().getPayload().getDettaglioAnagrafica().getEmail());
        assertEquals("CA12345AB", info.getInfo().getPayload().getListaDocumenti().get(0).getNumero());
        assertEquals(2, info.getProducts().getPayload().getRapporti().size());
    }

    private VerifyUserProfileInformationRequest change(String email, String cap) {
        DatiAnagraficiResidenza residence = new DatiAnagraficiResidenza();
        residence.setIndirizzo("Via Dante");
        residence.setNumeroCivico("7");
        residence.setComune("Milano");
        residence.setProvincia("MI");
        residence.setCap(cap);
        residence.setNazione("ITALIA");
        com.velvonia.model.networking.services.verifyuserprofileinformation.request.Payload payload =
                new com.velvonia.model.networking.services.verifyuserprofileinformation.request.Payload();
        payload.setEmail(email);
        payload.setDatiAnagraficiResidenza(residence);
        VerifyUserProfileInformationRequest request = new VerifyUserProfileInformationRequest();
        request.setPayload(payload);
        return request;
    }

    @Test
    public void aNewEmailAndResidenceShowInTheProfileOnceConfirmed() throws Exception {
        bank.repository.verifyUserProfileInformation(bank.app, change("giulia@example.com", "20900"));
        assertEquals("CAP_NON_VALIDO", bank.error(ErrorVerifyUserProfileInformation.class).getMessage());

        bank.repository.verifyUserProfileInformation(bank.app, change("giulia@example.com", "20122"));
        String idOp = bank.next(VerifyuserProfileInformationResponse.class).getPayload().getIdOp();
        Payload execution = new Payload();
        execution.setIdOp(idOp);
        execution.setOTP(OKEY_CODE);
        TransactionUpdateProfileExecutionRequest request = new TransactionUpdateProfileExecutionRequest();
        request.setPayload(execution);
        bank.repository.updateProfileTransaction(bank.app, request);
        assertEquals("OK", bank.next(TransactionUpdateProfileExecutionResponse.class).getExitCode());

        DettaglioAnagrafica profile = profile();
        assertEquals("giulia@example.com", profile.getEmail());
        assertEquals("20122", profile.getResidenza().getCap());
    }

    @Test
    public void theMobileNumberChangesWithTheCodesSentToBothNumbers() throws Exception {
        GenericPayload none = new GenericPayload();
        none.setPayload(null);
        bank.repository.modifyOldPhone(bank.app, none);
        String oldPhoneOp = bank.next(ModifyOldPhoneResponse.class).getPayload().getIdOp();
        ConfirmOtsOldPhoneRequestPayload oldPhone = new ConfirmOtsOldPhoneRequestPayload();
        oldPhone.setIdOp(oldPhoneOp);
        oldPhone.setOTP(OKEY_CODE);
        oldPhone.setOTS(SMS_CODE);
        ConfirmOtsOldPhoneRequest oldPhoneRequest = new ConfirmOtsOldPhoneRequest();
        oldPhoneRequest.setPayload(oldPhone);
        bank.repository.confirmOtsOldPhone(bank.app, oldPhoneRequest);
        bank.next(ConfirmOtsOldPhoneResponse.class);

        TelefonoCellulare number = new TelefonoCellulare();
        number.setPrefissoInternazionale("0039");
        number.setPrefissoTelefono("");
        number.setNumeroTelefono("3475550101");
        VerifyUserMobileRequestPayload newPhone = new VerifyUserMobileRequestPayload();
        newPhone.setIdOp(oldPhoneOp);
        newPhone.setTelefonoCellulare(number);
        VerifyUserMobileRequest newPhoneRequest = new VerifyUserMobileRequest();
        newPhoneRequest.setPayload(newPhone);
        bank.repository.verifyUserMobile(bank.app, newPhoneRequest);
        String newPhoneOp = bank.next(VerifyUserMobileResponse.class).getPayload().getIdOp();

        TransactionUpdatePhoneExecutionRequestPayload update = new TransactionUpdatePhoneExecutionRequestPayload();
        update.setIdOp(newPhoneOp);
        update.setOTP(OKEY_CODE);
        update.setOTS(SMS_CODE);
        TransactionUpdatePhoneExecutionRequest updateRequest = new TransactionUpdatePhoneExecutionRequest();
        updateRequest.setPayload(update);
        bank.repository.transactionUpdatePhoneExecution(bank.app, updateRequest);
        assertEquals("OK", bank.next(TransactionUpdatePhoneExecutionResponse.class).getExitCode());

        assertEquals("3475550101", profile().getTelefonoCellulare().getNumeroTelefono());
    }
}
