package com.velvonia.jobs;

import static com.velvonia.jobs.BankSession.DEVICE_ID;
import static com.velvonia.jobs.BankSession.PIN;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velvonia.applogic.OTPManager;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.activity.CleanAppActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The O-Key kept on the device: the virtual O-Key (VirtualOkeyPresenter, GeneraOTPPresenter) asks
 * the bank for the device's security settings, which say the O-Key Smart is active on this device
 * only once it is bound, and the code it then shows opens a login; the clean-app screen wipes the
 * O-Key and the remember-me token from the device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceOkeyTest {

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
    public void theVirtualOkeyOfTheBoundDeviceGivesCodesTheBankAccepts() throws Exception {
        bank.repository.getImpostazioniDevice2(DEVICE_ID, null);
        bank.error(ErrorStatoImpostazioniDevice.class);

        String ricordami = bank.activateOkeySmart(okey);
        bank.repository.getImpostazioniDevice2(DEVICE_ID, ricordami);
        assertTrue(bank.next(ResponseStatoImpostazioniDevice.class).getPayload().getPayloadSec().isDispositiveEnabled());
        assertNotNull(bank.login(PIN, okey.generatePinOtp(PIN)));
    }

    @Test
    public void cleaningTheAppWipesTheOkeyAndTheRememberedCustomer() throws Exception {
        bank.repository.setAccessTokenFirstLevel(bank.activateOkeySmart(okey), bank.app);
        assertTrue(okey.hasAccounts());

        Robolectric.buildActivity(CleanAppActivity.class).setup();

        assertFalse(okey.hasAccounts());
        assertNull(bank.repository.getAccessTokenFirstLevel(bank.app));
    }
}
