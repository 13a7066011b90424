package com.velvonia.jobs;

import static com.velvonia.jobs.BankSession.DEVICE_ID;
import static com.velvonia.jobs.BankSession.PIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvonia.applogic.OTPManager;
import com.velvonia.model.networking.services.aggiornaoperazionegeoloc.RequestAggiornaOperazioneGeoloc;
import com.velvonia.model.networking.services.aggiornaoperazionegeoloc.RequestAggiornaOperazioneGeolocPayload;
import com.velvonia.model.networking.services.aggiornaoperazionegeoloc.ResponseAggiornaOperazioneGeoloc;
import com.velvonia.model.networking.services.annullapush.ErrorAnnullaPush;
import com.velvonia.model.networking.services.annullapush.RequestAnnullaPush;
import com.velvonia.model.networking.services.annullapush.RequestAnnullaPushPayload;
import com.velvonia.model.networking.services.getdispoinfo.RequestGetDispoInfo;
import com.velvonia.model.networking.services.getdispoinfo.RequestGetDispoInfoPayload;
import com.velvonia.model.networking.services.getdispoinfo.ResponseGetDispoInfo;
import com.velvonia.model.networking.services.recuperaultimedispositive.RequestRecuperaUltimeDispo;
import com.velvonia.model.networking.services.recuperaultimedispositive.ResponseRecuperaUltimeDispositive;
import com.velvonia.model.networking.services.richiestalistatransazioni.PendingOperation;
import com.velvonia.model.networking.services.richiestalistatransazioni.RequestRichiestaListaTransazioni;
import com.velvonia.model.networking.services.richiestalistatransazioni.RequestRichiestaListaTransazioniPayload;
import com.velvonia.model.networking.services.richiestalistatransazioni.ResponseRichiestaListaTransazioni;
import com.velvonia.model.networking.services.validateotpmobile.ErrorValidateOtpMobile;
import com.velvonia.model.networking.services.validateotpmobile.RequestValidateOtpMobile;
import com.velvonia.model.networking.services.validateotpmobile.RequestValidateOtpMobilePayload;
import com.velvonia.model.networking.services.validateotpmobile.ResponseValidateOtpMobile;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * An operation started on the bank's site waits for the O-Key Smart: the device holding it lists
 * it, reads its details, and signs its id with the PIN (ConfermaSmartAuthenticationPresenter's
 * confirmOperation); the bank records the authorisation, the operation leaves the waiting list and
 * shows among the latest authorised ones. A signature of another id is refused, and an authorised
 * operation can no longer be cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingOperationTest {

    private BankSession bank;
    private OTPManager okey;
    private String ricordami;

    @Before
    public void setUp() throws Exception {
        bank = new BankSession();
        okey = new OTPManager(bank.app);
        okey.deleteAllAccounts();
        ricordami = bank.activateOkeySmart(okey);
    }

    @After
    public void tearDown() {
        okey.deleteAllAccounts();
        okey.close();
        bank.close();
    }

    private List<PendingOperation> pending() throws InterruptedException {
        RequestRichiestaListaTransazioniPayload payload = new RequestRichiestaListaTransazioniPayload();
        payload.setDeviceID(DEVICE_ID);
        payload.setRicordami(ricordami);
        RequestRichiestaListaTransazioni request = new RequestRichiestaListaTransazioni();
        request.setPayload(payload);
        bank.repository.getListaTransazioni2(request);
        return bank.next(ResponseRichiestaListaTransazioni.class).getPayload().getPendingList();
    }

    private void validate(String trxid, String signature) {
        RequestValidateOtpMobilePayload payload = new RequestValidateOtpMobilePayload();
        payload.setTrxid(trxid);
        payload.setOtp(signature);
        payload.setAuthType("PIN");
        RequestValidateOtpMobile request = new RequestValidateOtpMobile();
        request.setPayload(payload);
        bank.repository.validateOtpMobile2(request, null);
    }

    @Test
    public void theSignedOperationIsAuthorisedAndLeavesTheWaitingList() throws Exception {
        PendingOperation operation = pending().get(0);
        RequestGetDispoInfoPayload info = new RequestGetDispoInfoPayload();
        info.setTrxid(operation.getId());
        RequestGetDispoInfo infoRequest = new RequestGetDispoInfo();
        infoRequest.setPayload(info);
        bank.repository.getDispoInfo2(infoRequest, bank.app, null);
        ResponseGetDispoInfo details = bank.next(ResponseGetDispoInfo.class);
        assertEquals("ANNA NERI", details.getPayload().getDestinatario());

        validate(operation.getId(), okey.generatePinSignature(PIN, "another-operation"));
        assertEquals("LOGIN_ERROR_1", bank.error(ErrorValidateOtpMobile.class).getMessage());
        validate(operation.getId(), okey.generatePinSignature(PIN, operation.getId()));
        bank.next(ResponseValidateOtpMobile.class);

        RequestAggiornaOperazioneGeolocPayload geoloc = new RequestAggiornaOperazioneGeolocPayload();
        geoloc.setIdOpSicurezza(operation.getId());
        geoloc.setGeolocDevice("45.4642,9.1900");
        RequestAggiornaOperazioneGeoloc geolocRequest = new RequestAggiornaOperazioneGeoloc();
        geolocRequest.setPayload(geoloc);
        bank.repository.aggiornaOperazioneGeoloc2(null, geolocRequest);
        assertTrue(bank.next(ResponseAggiornaOperazioneGeoloc.class).getPayload().isRigaTrovata());

        assertTrue(pending().isEmpty());
        bank.repository.recuperaUltimeDispo2(bank.app, new RequestRecuperaUltimeDispo());
        assertEquals("45.4642,9.1900", bank.next(ResponseRecuperaUltimeDispositive.class).getPayload()
                .getListaDispositive().get(0).getGeolocDevice());

        RequestAnnullaPushPayload cancel = new RequestAnnullaPushPayload();
        cancel.setTrxid(operation.getId());
        RequestAnnullaPush cancelRequest = new RequestAnnullaPush();
        cancelRequest.setPayload(cancel);
        bank.repository.annullaPush2(cancelRequest, null);
        assertEquals(404, bank.error(ErrorAnnullaPush.class).getCode());
    }
}
