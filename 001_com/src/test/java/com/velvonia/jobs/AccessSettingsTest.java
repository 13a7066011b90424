package com.velvonia.jobs;

import static com.velvonia.jobs.BankSession.DEVICE_ID;
import static com.velvonia.jobs.BankSession.MAILED_CODE;
import static com.velvonia.jobs.BankSession.OKEY_CODE;
import static com.velvonia.jobs.BankSession.PIN;
import static com.velvonia.jobs.BankSession.SMS_CODE;
import static com.velvonia.jobs.BankSession.USER_CODE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.velvonia.applogic.OTPManager;
import com.velvonia.model.networking.services.attivaemergenza.RequestAttivaEmergenza;
import com.velvonia.model.networking.services.attivaemergenza.RequestAttivaEmergenzaPayload;
import com.velvonia.model.networking.services.attivaemergenza.ResponseAttivaEmergenza;
import com.velvonia.model.networking.services.attivaemergenzastep2.RequestAttivaEmergenzaStep2;
import com.velvonia.model.networking.services.attivaemergenzastep2.RequestAttivaEmergenzaStep2Payload;
import com.velvonia.model.networking.services.attivaemergenzastep2.ResponseAttivaEmergenzaStep2;
import com.velvonia.model.networking.services.confermadeviceemergenza.RequestConfermaDeviceEmergenza;
import com.velvonia.model.networking.services.confermadeviceemergenza.RequestConfermaDeviceEmergenzaPayload;
import com.velvonia.model.networking.services.confermadeviceemergenza.ResponseConfermaDeviceEmergenza;
import com.velvonia.model.networking.services.confermaprimoaccesso.ResponseConfermaPrimoAccesso;
import com.velvonia.model.networking.services.enroll.EnrollDevice;
import com.velvonia.model.networking.services.enroll.ResponseEnroll;
import com.velvonia.model.networking.services.richiestalistadevice.Device;
import com.velvonia.model.networking.services.richiestalistadevice.ResponseRichiestaListaDevice;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The access settings, through the calls AccessSettingsPresenter makes: a device binds with the
 * activation code the bank mailed (enroll gives the seed masked with it and says the first access
 * follows; the seed's first OTP confirms it, and the code serves once), and in an emergency the PIN
 * and an SMS code move the O-Key Smart to this device, which the device list then shows as the
 * only one holding it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessSettingsTest {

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

    @Test
    public void theMailedActivationCodeBindsThisDeviceOnce() throws Exception {
        bank.repository.enroll(USER_CODE, MAILED_CODE, DEVICE_ID);
        EnrollDevice enroll = bank.next(ResponseEnroll.class).getEnrollDevice();
        assertEquals("FIRST", enroll.getFirstAccessFlag());

        String otp = BankSession.provision(okey, enroll.getXml(), MAILED_CODE, PIN);
        bank.repository.confirmFirstAccess(otp, DEVICE_ID, USER_CODE, PIN, MAILED_CODE);
        assertNotNull(bank.next(ResponseConfermaPrimoAccesso.class).getPayload().getRicordami());
        assertNotNull(bank.login(PIN, okey.generatePinOtp(PIN)));

        bank.repository.enroll(USER_CODE, MAILED_CODE, DEVICE_ID);
        EnrollDevice again = bank.next(ResponseEnroll.class).getEnrollDevice();
        assertNull(again.getXml());
        assertNotNull(again.getErrorMsg());
    }

    @Test
    public void theEmergencyActivationMovesTheOkeySmartToThisDevice() throws Exception {
        RequestAttivaEmergenzaPayload start = new RequestAttivaEmergenzaPayload();
        start.setBt(USER_CODE);
        start.setPin(PIN);
        RequestAttivaEmergenza startRequest = new RequestAttivaEmergenza();
        startRequest.setPayload(start);
        bank.repository.activateEmergency(startRequest, null);
        ResponseAttivaEmergenza started = bank.next(ResponseAttivaEmergenza.class);

        RequestAttivaEmergenzaStep2Payload step2 = new RequestAttivaEmergenzaStep2Payload();
        step2.setPin(PIN);
        step2.setOts(SMS_CODE);
        step2.setTrxots(started.getPayload().getTrxots());
        step2.setDeviceId(DEVICE_ID);
        RequestAttivaEmergenzaStep2 step2Request = new RequestAttivaEmergenzaStep2();
        step2Request.setPayload(step2);
        bank.repository.activateEmergencyStep2(step2Request, started.getPayload().getAccessToken());
        String seed = bank.next(ResponseAttivaEmergenzaStep2.class).getPayload().getSeed();

        RequestConfermaDeviceEmergenzaPayload confirm = new RequestConfermaDeviceEmergenzaPayload();
        confirm.setDeviceId(DEVICE_ID);
        confirm.setOtp(BankSession.provision(okey, seed, null, PIN));
        RequestConfermaDeviceEmergenza confirmRequest = new RequestConfermaDeviceEmergenza();
        confirmRequest.setPayload(confirm);
        bank.repository.confirmDeviceEmergency(confirmRequest, started.getPayload().getAccessToken());
        ResponseConfermaDeviceEmergenza confirmed = bank.next(ResponseConfermaDeviceEmergenza.class);
        assertNotNull(confirmed.getPayload().getRicordami());

        bank.login(PIN, OKEY_CODE);
        bank.repository.loadListaDevice(bank.app);
        Map<String, String> registrations = new HashMap<>();
        for (Device device : bank.next(ResponseRichiestaListaDevice.class).getPayload().getListaDevice()) {
            registrations.put(device.getChiave(), device.getTipologiaRegistrazione());
        }
        assertEquals("OTP_VIRTUALE", registrations.get(DEVICE_ID));
        assertEquals("RICORDAMIDI_APP", registrations.get("AND-8812F3B0"));
    }
}
