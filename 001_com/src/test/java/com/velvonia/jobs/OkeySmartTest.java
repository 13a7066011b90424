package com.velvonia.jobs;

import static com.velvonia.jobs.BankSession.DEVICE_ID;
import static com.velvonia.jobs.BankSession.OKEY_CODE;
import static com.velvonia.jobs.BankSession.PIN;
import static com.velvonia.jobs.BankSession.SMS_CODE;
import static com.velvonia.jobs.BankSession.USER_CODE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.velvonia.applogic.OTPManager;
import com.velvonia.model.networking.services.confermadevice.RequestConfermaDevice;
import com.velvonia.model.networking.services.confermadevice.RequestConfermaDevicePayload;
import com.velvonia.model.networking.services.confermadevice.ResponseConfermaDevice;
import com.velvonia.model.networking.services.confermadevicemobile.RequestConfermaDeviceMobile;
import com.velvonia.model.networking.services.confermadevicemobile.RequestConfermaDeviceMobilePayload;
import com.velvonia.model.networking.services.confermadevicemobile.ResponseConfermaDeviceMobile;
import com.velvonia.model.networking.services.confermapassaggiosmart.RequestConfermaPassaggioSmart;
import com.velvonia.model.networking.services.confermapassaggiosmart.RequestConfermaPassaggioSmartPayload;
import com.velvonia.model.networking.services.confermapassaggiosmart.ResponseConfermaPassaggioSmart;
import com.velvonia.model.networking.services.enroll.EnrollDevice;
import com.velvonia.model.networking.services.enroll.ResponseEnroll;
import com.velvonia.model.networking.services.recuperasmartmobile.RequestRecuperaSmartMobile;
import com.velvonia.model.networking.services.recuperasmartmobile.RequestRecuperaSmartMobilePayload;
import com.velvonia.model.networking.services.recuperasmartmobile.ResponseRecuperaSmartMobile;
import com.velvonia.model.networking.services.recuperasmartmobilestep2.RequestRecuperaSmartMobilePayloadStep2;
import com.velvonia.model.networking.services.recuperasmartmobilestep2.RequestRecuperaSmartMobileStep2;
import com.velvonia.model.networking.services.recuperasmartmobilestep2.ResponseRecuperaSmartMobileStep2;
import com.velvonia.model.networking.services.richiestalistadevice.Device;
import com.velvonia.model.networking.services.richiestalistadevice.ResponseRichiestaListaDevice;
import com.velvonia.model.networking.services.trad2smart.aggiungidevice.ErrorAggiungiDevice;
import com.velvonia.model.networking.services.trad2smart.aggiungidevice.RequestAggiungiDevice;
import com.velvonia.model.networking.services.trad2smart.aggiungidevice.RequestPayloadAggiungiDevice;
import com.velvonia.model.networking.services.trad2smart.aggiungidevice.ResponseAggiungiDevice;
import com.velvonia.model.networking.services.trad2smart.aggiungidevicestep2.RequestAggiungiDeviceStep2;
import com.velvonia.model.networking.services.trad2smart.aggiungidevicestep2.RequestPayloadAggiungiDeviceStep2;
import com.velvonia.model.networking.services.trad2smart.aggiungidevicestep2.ResponseAggiungiDeviceStep2;
import com.velvonia.model.networking.services.trad2smart.checkenrollpin.RequestCheckEnrollPin;
import com.velvonia.model.networking.services.trad2smart.checkenrollpin.RequestPayloadCheckEnrollPin;
import com.velvonia.model.networking.services.trad2smart.checkenrollpin.ResponseCheckEnrollPin;
import com.velvonia.model.networking.services.trad2smart.tradtosmart.RequestPayloadTradToSmart;
import com.velvonia.model.networking.services.trad2smart.tradtosmart.RequestTradToSmart;
import com.velvonia.model.networking.services.trad2smart.tradtosmart.ResponseTradToSmart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The O-Key Smart's activations after the login, through the calls of OkeySmartActivationPresenter,
 * OkeySmartSecondDeviceActivationPresenter and SmartAccessPresenter:
 * from the physical O-Key (the PIN 12345 is a run of digits, so the bank asks for a new one, and
 * the device then logs in with it and its own codes); a second device with the activation code the
 * bank gives after an SMS code, up to two devices; and moving the O-Key Smart from the customer's
 * old phone to this one, which the old phone then no longer holds.
 */
@RunWith(RobolectricTestRunner.class)
public class OkeySmartTest {

    private static final String NEW_PIN = "58203";
    private static final String OLD_PHONE = "AND-8812F3B0";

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
    public void fromThePhysicalOkeyToTheSmartOneWithANewPin() throws Exception {
        bank.login(PIN, OKEY_CODE);
        RequestPayloadCheckEnrollPin check = new RequestPayloadCheckEnrollPin();
        check.setPin(PIN);
        RequestCheckEnrollPin checkRequest = new RequestCheckEnrollPin();
        checkRequest.setPayload(check);
        bank.repository.checkEnrollPin(bank.app, checkRequest);
        ResponseCheckEnrollPin checked = bank.next(ResponseCheckEnrollPin.class);
        assertFalse(checked.getPayload().isConforme());

        RequestPayloadTradToSmart trad = new RequestPayloadTradToSmart();
        trad.setOldPin(PIN);
        trad.setNewPin(NEW_PIN);
        trad.setOts(SMS_CODE);
        trad.setTrxots(checked.getPayload().getTrxots());
        trad.setOtp(OKEY_CODE);
        trad.setDeviceId(DEVICE_ID);
        RequestTradToSmart tradRequest = new RequestTradToSmart();
        tradRequest.setPayload(trad);
        bank.repository.tradToSmart(bank.app, tradRequest);
        String seed = bank.next(ResponseTradToSmart.class).getPayload().getSeed();

        RequestConfermaPassaggioSmartPayload confirm = new RequestConfermaPassaggioSmartPayload();
        confirm.setDeviceId(DEVICE_ID);
        confirm.setPin(NEW_PIN);
        confirm.setOtp(BankSession.provision(okey, seed, null, NEW_PIN));
        RequestConfermaPassaggioSmart confirmRequest = new RequestConfermaPassaggioSmart();
        confirmRequest.setPayload(confirm);
        bank.repository.confermaPassaggioSmart(confirmRequest, bank.app);
        assertNotNull(bank.next(ResponseConfermaPassaggioSmart.class).getPayload().getRicordami());

        assertNotNull(bank.login(NEW_PIN, okey.generatePinOtp(NEW_PIN)));
    }

    private void addDevice() {
        RequestPayloadAggiungiDevice add = new RequestPayloadAggiungiDevice();
        add.setPin(PIN);
        RequestAggiungiDevice addRequest = new RequestAggiungiDevice();
        addRequest.setPayload(add);
        bank.repository.addDevice(bank.app, addRequest);
    }

    @Test
    public void aSecondDeviceEnrollsWithTheCodeTheBankGivesAndNoThirdOne() throws Exception {
        bank.login(PIN, OKEY_CODE);
        addDevice();
        ResponseAggiungiDevice added = bank.next(ResponseAggiungiDevice.class);
        RequestPayloadAggiungiDeviceStep2 step2 = new RequestPayloadAggiungiDeviceStep2();
        step2.setPin(PIN);
        step2.setOts(SMS_CODE);
        step2.setTrxots(added.getPayload().getTrxots());
        RequestAggiungiDeviceStep2 step2Request = new RequestAggiungiDeviceStep2();
        step2Request.setPayload(step2);
        bank.repository.addDeviceStep2(bank.app, step2Request);
        String code = bank.next(ResponseAggiungiDeviceStep2.class).getPayload().getActivationCode();

        bank.repository.enroll(USER_CODE, code, DEVICE_ID);
        EnrollDevice enroll = bank.next(ResponseEnroll.class).getEnrollDevice();
        RequestConfermaDevicePayload confirm = new RequestConfermaDevicePayload();
        confirm.setDeviceId(DEVICE_ID);
        confirm.setActivationCode(code);
        confirm.setBt(USER_CODE);
        confirm.setPin(PIN);
        confirm.setOtp(BankSession.provision(okey, enroll.getXml(), code, PIN));
        RequestConfermaDevice confirmRequest = new RequestConfermaDevice();
        confirmRequest.setPayload(confirm);
        bank.repository.confermaDevice2(confirmRequest);
        assertNotNull(bank.next(ResponseConfermaDevice.class).getPayload().getRicordami());

        addDevice();
        assertEquals("ERROR_OPERATION", bank.error(ErrorAggiungiDevice.class).getMessage());
    }

    @Test
    public void theOkeySmartMovesFromTheOldPhoneToThisOne() throws Exception {
        bank.checkPin(PIN);
        RequestRecuperaSmartMobilePayload recover = new RequestRecuperaSmartMobilePayload();
        recover.setOperazione("S");
        recover.setSendEmail(false);
        RequestRecuperaSmartMobile recoverRequest = new RequestRecuperaSmartMobile();
        recoverRequest.setPayload(recover);
        bank.repository.recuperaSmartMobile(bank.app, recoverRequest);
        ResponseRecuperaSmartMobile recovered = bank.next(ResponseRecuperaSmartMobile.class);

        RequestRecuperaSmartMobilePayloadStep2 step2 = new RequestRecuperaSmartMobilePayloadStep2();
        step2.setOts(SMS_CODE);
        step2.setTrxots(recovered.getPayload().getTrxid());
        step2.setPin(PIN);
        step2.setDeviceId(DEVICE_ID);
        step2.setDeviceIdSost(OLD_PHONE);
        RequestRecuperaSmartMobileStep2 step2Request = new RequestRecuperaSmartMobileStep2();
        step2Request.setPayload(step2);
        bank.repository.recuperaSmartMobileStep2(bank.app, step2Request);
        String seed = bank.next(ResponseRecuperaSmartMobileStep2.class).getPayload().getSeed();

        RequestConfermaDeviceMobilePayload confirm = new RequestConfermaDeviceMobilePayload();
        confirm.setDeviceId(DEVICE_ID);
        confirm.setOtp(BankSession.provision(okey, seed, null, PIN));
        RequestConfermaDeviceMobile confirmRequest = new RequestConfermaDeviceMobile();
        confirmRequest.setPayload(confirm);
        bank.repository.confermaDeviceMobile(bank.app, confirmRequest);
        ResponseConfermaDeviceMobile confirmed = bank.next(ResponseConfermaDeviceMobile.class);
        bank.repository.setAccessTokenSecondLevel(confirmed.getPayload().getAccessToken(), bank.app);

        bank.repository.loadListaDevice(bank.app);
        ResponseRichiestaListaDevice devices = bank.next(ResponseRichiestaListaDevice.class);
        assertEquals(1, devices.getPayload().getNumberOfEnrolledDevice());
        Device enrolled = devices.getPayload().getEnrolledDeviceSublist().get(0);
        assertEquals(DEVICE_ID, enrolled.getChiave());
    }
}
