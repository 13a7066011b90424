package com.velvonia.jobs;

import static com.velvonia.jobs.BankSession.DEVICE_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.util.Base64;

import com.velvonia.applogic.OTPManager;
import com.velvonia.model.networking.services.prospect.Documento;
import com.velvonia.model.networking.services.prospect.attivaprospect.request.RequestAttivaProspect;
import com.velvonia.model.networking.services.prospect.attivaprospect.request.RequestAttivaProspectPayload;
import com.velvonia.model.networking.services.prospect.attivaprospect.response.ResponseAttivaProspect;
import com.velvonia.model.networking.services.prospect.attivaprospectstep2.request.RequestAttivaProspectStep2;
import com.velvonia.model.networking.services.prospect.attivaprospectstep2.request.RequestAttivaProspectStep2Payload;
import com.velvonia.model.networking.services.prospect.attivaprospectstep2.response.ResponseAttivaProspectStep2;
import com.velvonia.model.networking.services.prospect.confermaprospect.request.RequestConfermaProspect;
import com.velvonia.model.networking.services.prospect.confermaprospect.request.RequestConfermaProspectPayload;
import com.velvonia.model.networking.services.prospect.confermaprospect.response.ResponseConfermaProspect;
import com.velvonia.model.networking.services.prospect.enrollprospect.ErrorEnrollProspect;
import com.velvonia.model.networking.services.prospect.enrollprospect.PayloadApp;
import com.velvonia.model.networking.services.prospect.enrollprospect.request.RequestEnrollProspect;
import com.velvonia.model.networking.services.prospect.enrollprospect.request.RequestEnrollProspectPayload;
import com.velvonia.model.networking.services.prospect.enrollprospect.response.ResponseEnrollProspect;
import com.velvonia.model.networking.services.prospect.getDocumentForProspect.request.DocumentiRequest;
import com.velvonia.model.networking.services.prospect.getDocumentForProspect.request.RequestGetDocumentForProspect;
import com.velvonia.model.networking.services.prospect.getDocumentForProspect.request.RequestGetDocumentForProspectPayload;
import com.velvonia.model.networking.services.prospect.getDocumentForProspect.response.ResponseGetDocumentForProspect;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A prospect becomes a customer through ProspectPresenter's calls: the code and PIN the bank sent
 * and an SMS code open the contract documents, each readable; accepting only some of them is
 * refused, accepting all gives the O-Key seed, and its first OTP signs them and gives the
 * prospect's remember-me and access tokens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProspectTest {

    private static final String PROSPECT_CODE = "87654321";
    private static final String PROSPECT_PIN = "54321";
    private static final String PROSPECT_SMS = "246802";

    private BankSession bank;
    private OTPManager okey;

    @Before
    public void setUp() throws Exception {
        bank = new BankSession();
        okey = new OTPManager(bank.app);
        okey.deleteAllAccounts();
    }

    @After
    public void tearDown() {
        okey.deleteAllAccounts();
        okey.close();
        bank.close();
    }

    private void enroll(String token, List<String> accepted) {
        PayloadApp documents = new PayloadApp();
        documents.setListaIdDocumentiDaConfermare(new ArrayList<>(accepted));
        RequestEnrollProspectPayload payload = new RequestEnrollProspectPayload();
        payload.setPin(PROSPECT_PIN);
        payload.setDeviceId(DEVICE_ID);
        payload.setPayloadApp(documents);
        RequestEnrollProspect request = new RequestEnrollProspect();
        request.setPayload(payload);
        bank.repository.enrollProspect(request, token);
    }

    @Test
    public void theProspectSignsTheContractsWithItsNewOkey() throws Exception {
        RequestAttivaProspectPayload start = new RequestAttivaProspectPayload();
        start.setBt(PROSPECT_CODE);
        start.setPin(PROSPECT_PIN);
        RequestAttivaProspect startRequest = new RequestAttivaProspect();
        startRequest.setPayload(start);
        bank.repository.activateProspect(startRequest, null);
        ResponseAttivaProspect started = bank.next(ResponseAttivaProspect.class);
        String token = started.getPayload().getAccessToken();

        RequestAttivaProspectStep2Payload sms = new RequestAttivaProspectStep2Payload();
        sms.setOts(PROSPECT_SMS);
        sms.setTrxots(started.getPayload().getTrxots());
        RequestAttivaProspectStep2 smsRequest = new RequestAttivaProspectStep2();
        smsRequest.setPayload(sms);
        bank.repository.activateProspectStep2(smsRequest, token);
        List<String> ids = new ArrayList<>();
        for (Documento document : bank.next(ResponseAttivaProspectStep2.class).getPayload().getPayloadApp().getDocumenti()) {
            ids.add(document.getId());
        }
        assertEquals(2, ids.size());

        DocumentiRequest which = new DocumentiRequest();
        which.setIdDocumento(ids.get(0));
        which.setIdentificativoFiscale(started.getPayload().getCodiceFiscale());
        RequestGetDocumentForProspectPayload read = new RequestGetDocumentForProspectPayload();
        read.setDocumentiRequest(which);
        RequestGetDocumentForProspect readRequest = new RequestGetDocumentForProspect();
        readRequest.setPayload(read);
        bank.repository.getProspectDocument(readRequest, token);
        String text = new String(Base64.decode(bank.next(ResponseGetDocumentForProspect.class).getPayload()
                .getDocumenti().get(0).getPdfByte(), Base64.DEFAULT), StandardCharsets.UTF_8);
        assertEquals(true, text.contains("Marco Gialli"));

        enroll(token, ids.subList(0, 1));
        assertEquals("DOCUMENTI_DA_CONFERMARE", bank.error(ErrorEnrollProspect.class).getMessage());
        enroll(token, ids);
        ResponseEnrollProspect enrolled = bank.next(ResponseEnrollProspect.class);

        RequestConfermaProspectPayload confirm = new RequestConfermaProspectPayload();
        confirm.setPin(PROSPECT_PIN);
        confirm.setTrxid(enrolled.getPayload().getTrxid());
        confirm.setDeviceId(DEVICE_ID);
        confirm.setOtp(BankSession.provision(okey, enrolled.getPayload().getSeed(), null, PROSPECT_PIN));
        RequestConfermaProspect confirmRequest = new RequestConfermaProspect();
        confirmRequest.setPayload(confirm);
        bank.repository.confirmProspect(confirmRequest, token);
        ResponseConfermaProspect confirmed = bank.next(ResponseConfermaProspect.class);
        assertNotNull(confirmed.getPayload().getTokenRicordami());
        assertNotNull(confirmed.getPayload().getAccessToken());
    }
}
