package com.velvonia.jobs;

import static com.velvonia.jobs.BankSession.DEVICE_ID;
import static com.velvonia.jobs.BankSession.OKEY_CODE;
import static com.velvonia.jobs.BankSession.SMS_CODE;
import static com.velvonia.jobs.BankSession.USER_CODE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.velvonia.applogic.OTPManager;
import com.velvonia.model.networking.services.attivaprimoaccesso.ErrorAttivaPrimoAccesso;
import com.velvonia.model.networking.services.attivaprimoaccesso.RequestAttivaPrimoAccesso;
import com.velvonia.model.networking.services.attivaprimoaccesso.RequestAttivaPrimoAccessoPayload;
import com.velvonia.model.networking.services.attivaprimoaccesso.ResponseAttivaPrimoAccesso;
import com.velvonia.model.networking.services.checkRicordami.PayloadCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.RequestCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checknumcell.ErrorCheckNumCell;
import com.velvonia.model.networking.services.checknumcell.Numero;
import com.velvonia.model.networking.services.checknumcell.RequestCheckNumCell;
import com.velvonia.model.networking.services.checknumcell.RequestCheckNumCellPayload;
import com.velvonia.model.networking.services.checknumcell.ResponseCheckNumCell;
import com.velvonia.model.networking.services.checkots.PayloadCheckOts;
import com.velvonia.model.networking.services.checkots.RequestCheckOts;
import com.velvonia.model.networking.services.checkots.ResponseCheckOts;
import com.velvonia.model.networking.services.createpinotp.PayloadCreatePinOtp;
import com.velvonia.model.networking.services.createpinotp.RequestCreatePinOtp;
import com.velvonia.model.networking.services.createpinotp.ResponseCreatePinOtp;
import com.velvonia.model.networking.services.createpinots.ErrorCreatePinOts;
import com.velvonia.model.networking.services.createpinots.RequestCreatePinOts;
import com.velvonia.model.networking.services.createpinots.RequestCreatePinOtsPayload;
import com.velvonia.model.networking.services.createpinots.ResponseCreatePinOts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The first access, through the calls its presenters make in their order: the customer's code,
 * birth date and mobile number are checked and an SMS code is sent; with the O-Key Smart the SMS
 * code and a new PIN give the seed that the device's O-Key provisions, and its first OTP activates
 * the device, which from then on logs in with the new PIN and its own O-Key codes and is recognised
 * at the app's start; with the physical O-Key the SMS code and the O-Key's code set the new PIN.
 * The rules the activation rests on: a number that isn't the customer's, a wrong SMS code, a PIN
 * that is a run of digits and a code that isn't the seed's are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstAccessTest {

    private static final String NEW_PIN = "48261";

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

    private ResponseCheckNumCell checkNumber(String number) throws InterruptedException {
        Numero numero = new Numero();
        numero.setPrefissoInternazionale("0039");
        numero.setPrefissoTelefono("");
        numero.setNumeroTelefono(number);
        RequestCheckNumCellPayload payload = new RequestCheckNumCellPayload();
        payload.setNumero(numero);
        payload.setBt(USER_CODE);
        payload.setAbi("");
        payload.setDay("12");
        payload.setMonth("08");
        payload.setYear("1985");
        RequestCheckNumCell request = new RequestCheckNumCell();
        request.setPayload(payload);
        bank.repository.checkNumCell(request);
        return number.equals("3331234567") ? bank.next(ResponseCheckNumCell.class) : null;
    }

    private void createPin(ResponseCheckNumCell cell, String sms, String pin) {
        RequestCreatePinOtsPayload payload = new RequestCreatePinOtsPayload();
        payload.setOts(sms);
        payload.setTrxots(cell.getPayload().getTrxots());
        payload.setPin(pin);
        payload.setDeviceId(DEVICE_ID);
        payload.setAbi("");
        RequestCreatePinOts request = new RequestCreatePinOts();
        request.setPayload(payload);
        bank.repository.createPinOts(request, cell.getPayload().getAccessToken());
    }

    private void activate(ResponseCreatePinOts created, String otp) {
        RequestAttivaPrimoAccessoPayload payload = new RequestAttivaPrimoAccessoPayload();
        payload.setDeviceId(DEVICE_ID);
        payload.setOtp(otp);
        payload.setPin(NEW_PIN);
        RequestAttivaPrimoAccesso request = new RequestAttivaPrimoAccesso();
        request.setPayload(payload);
        bank.repository.attivaPrimoAccesso(request, created.getPayload().getAccessToken());
    }

    @Test
    public void theActivatedDeviceLogsInWithItsOkeySmartAndIsRecognisedAtTheStart() throws Exception {
        createPin(checkNumber("3331234567"), SMS_CODE, NEW_PIN);
        ResponseCreatePinOts created = bank.next(ResponseCreatePinOts.class);
        activate(created, BankSession.provision(okey, created.getPayload().getSeed(), null, NEW_PIN));
        String ricordami = bank.next(ResponseAttivaPrimoAccesso.class).getPayload().getRicordami();

        assertNotNull(bank.login(NEW_PIN, okey.generatePinOtp(NEW_PIN)));

        PayloadCheckRicordami payload = new PayloadCheckRicordami();
        payload.setRicordami(ricordami);
        payload.setDeviceId(DEVICE_ID);
        RequestCheckRicordami request = new RequestCheckRicordami();
        request.setPayload(payload);
        bank.repository.checkRicordami(request);
        assertNotNull(bank.next(ResponseCheckRicordami.class).getPayload().getAccessToken());
    }

    @Test
    public void withThePhysicalOkeyTheSmsCodeAndTheOkeyCodeSetTheNewPin() throws Exception {
        ResponseCheckNumCell cell = checkNumber("3331234567");
        PayloadCheckOts ots = new PayloadCheckOts();
        ots.setOts(SMS_CODE);
        ots.setTrxots(cell.getPayload().getTrxots());
        RequestCheckOts otsRequest = new RequestCheckOts();
        otsRequest.setPayload(ots);
        bank.repository.checkOts(otsRequest, cell.getPayload().getAccessToken());
        ResponseCheckOts checked = bank.next(ResponseCheckOts.class);
        assertEquals("Giulia", checked.getPayload().getNome());

        PayloadCreatePinOtp pin = new PayloadCreatePinOtp();
        pin.setBt(USER_CODE);
        pin.setOtp(OKEY_CODE);
        pin.setPin(NEW_PIN);
        pin.setChannel("02");
        RequestCreatePinOtp pinRequest = new RequestCreatePinOtp();
        pinRequest.setPayload(pin);
        bank.repository.createPinOtp(pinRequest, checked.getPayload().getAccessToken());
        assertEquals("PF", bank.next(ResponseCreatePinOtp.class).getPayload().getTipoCliente());

        assertNotNull(bank.login(NEW_PIN, OKEY_CODE));
    }

    @Test
    public void wrongCodesAndWeakPinsAreRefused() throws Exception {
        checkNumber("3339999999");
        assertEquals("LOGIN_ERROR_3", bank.error(ErrorCheckNumCell.class).getMessage());

        ResponseCheckNumCell cell = checkNumber("3331234567");
        createPin(cell, "000000", NEW_PIN);
        assertEquals("LOGIN_ERROR_4", bank.error(ErrorCreatePinOts.class).getMessage());
        createPin(cell, SMS_CODE, "23456");
        assertEquals("NEW_PIN_FORMAT_ERROR", bank.error(ErrorCreatePinOts.class).getMessage());
        createPin(cell, SMS_CODE, NEW_PIN);
        ResponseCreatePinOts created = bank.next(ResponseCreatePinOts.class);

        String otp = BankSession.provision(okey, created.getPayload().getSeed(), null, NEW_PIN);
        activate(created, String.format("%06d", (Integer.parseInt(otp) + 1) % 1000000));
        assertEquals("LOGIN_ERROR_1", bank.error(ErrorAttivaPrimoAccesso.class).getMessage());
    }
}
