package com.velvonia.jobs;

import static com.velvonia.jobs.BankSession.DEVICE_ID;
import static com.velvonia.jobs.BankSession.PIN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvonia.applogic.OTPManager;
import com.velvonia.model.networking.services.checkRicordami.ErrorCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.PayloadCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.RequestCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.disattivaricordamimobile.RequestDisattivaRicordamiMobile;
import com.velvonia.model.networking.services.disattivaricordamimobile.RequestDisattivaRicordamiMobilePayload;
import com.velvonia.model.networking.services.disattivaricordamimobile.ResponseDisattivaRicordamiMobile;
import com.velvonia.model.networking.services.recuperaultimedispositive.RequestRecuperaUltimeDispo;
import com.velvonia.model.networking.services.recuperaultimedispositive.ResponseRecuperaUltimeDispositive;
import com.velvonia.model.networking.services.richiestalistadevice.Device;
import com.velvonia.model.networking.services.richiestalistadevice.ResponseRichiestaListaDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The devices and authorisations screen, through GestioneDispositiviImpostazioniPresenter's
 * Repository calls: the customer's devices (this one among them, holding the O-Key Smart), this
 * device's settings, the latest authorised operations, and remember-me turned off on this device,
 * after which its remember-me token no longer opens the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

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

    private void checkRicordami(String ricordami) {
        PayloadCheckRicordami payload = new PayloadCheckRicordami();
        payload.setRicordami(ricordami);
        payload.setDeviceId(DEVICE_ID);
        RequestCheckRicordami request = new RequestCheckRicordami();
        request.setPayload(payload);
        bank.repository.checkRicordami(request);
    }

    @Test
    public void theDevicesAreListedAndThisOneForgetsTheCustomer() throws Exception {
        String ricordami = bank.activateOkeySmart(okey);
        bank.login(PIN, okey.generatePinOtp(PIN));

        bank.repository.loadListaDevice(bank.app);
        List<String> keys = new ArrayList<>();
        for (Device device : bank.next(ResponseRichiestaListaDevice.class).getPayload().getListaDevice()) {
            keys.add(device.getChiave());
        }
        assertTrue(keys.toString(), keys.contains(DEVICE_ID) && keys.contains("WEB-5C21E0A7"));
        bank.repository.loadImpostazioniDevice(bank.app, DEVICE_ID);
        assertTrue(bank.next(ResponseStatoImpostazioniDevice.class).getPayload().getPayloadSec().isRicordamiEnabled());
        bank.repository.recuperaUltimeDispo2(bank.app, new RequestRecuperaUltimeDispo());
        assertEquals(2, bank.next(ResponseRecuperaUltimeDispositive.class).getPayload().getListaDispositive().size());

        checkRicordami(ricordami);
        bank.next(ResponseCheckRicordami.class);
        RequestDisattivaRicordamiMobilePayload payload = new RequestDisattivaRicordamiMobilePayload();
        payload.setMobile(true);
        payload.setDeviceId(DEVICE_ID);
        RequestDisattivaRicordamiMobile request = new RequestDisattivaRicordamiMobile();
        request.setRequestDisattivaRicordamiMobilePayload(payload);
        bank.repository.disableRememberMe(bank.app, request);
        bank.next(ResponseDisattivaRicordamiMobile.class);
        checkRicordami(ricordami);
        bank.error(ErrorCheckRicordami.class);
    }
}
