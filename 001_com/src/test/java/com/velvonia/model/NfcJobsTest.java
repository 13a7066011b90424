package com.velvonia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import ams.moveandpaymodule.hce.IHCEInitializeCallback;
import ams.moveandpaymodule.hce.IRemoteMangementCallback;
import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.ProximityState;
import ams.moveandpaymodule.hce.SecurityUtil;
import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import com.velvonia.applogic.utils.NfcSdkUtils;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.checkprofile.response.Flag;
import com.velvonia.model.networking.services.nfc.checkprofile.response.PayloadResponse;
import com.velvonia.model.networking.services.nfc.checkprofile.response.ResponseCheckProfileGeneric;
import com.velvonia.model.networking.services.nfc.enrollment.response.execution.HceInitParameter;
import com.velvonia.model.networking.services.nfc.enrollment.response.execution.ResponseEnrollmentHceExecution;
import com.velvonia.model.networking.services.nfc.enrollment.response.simulation.ResponseEnrollmentHceSimulation;
import com.velvonia.model.networking.services.nfc.errors.EnrollmentExecutionErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.EnrollmentSimulationErrorNetwork;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponseNfcModifyProfileLocked;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponsePinLvpUpdated;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.simulation.ResponseModifyPinLvpNfcSimulation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import standin.hce.DeviceKeyStore;
import standin.hce.HceServer;

/**
 * The NFC jobs through the Repository as the NFC screens' presenters call it: the profile check
 * before and after the enrollment of a card, the enrollment whose answer the payment module
 * provisions with against the provisioning server stand-in, and the profile's changes (block, the
 * low-value-payment setting), which later checks show.
 */
public class NfcJobsTest extends BankJobTest {

    private static final String OTP = "246810";

    private HceServer hce;
    private MobileDeviceInfo dispositivo;

    @Before
    public void startHce() throws Exception {
        DeviceKeyStore.install();
        hce = HceServer.start(0);
        System.setProperty(HceServer.URL_PROPERTY, hce.getUrl());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        assertTrue(NfcSdkUtils.initializeProximityEnvironment(app));
        dispositivo = SecurityUtil.getInstance().getDeviceInfo(app);
    }

    @After
    public void stopHce() {
        System.clearProperty(HceServer.URL_PROPERTY);
        hce.stop();
    }

    private PayloadResponse profilo(ProximityState stato) throws InterruptedException {
        repository.checkNfcProfile(context, stato, dispositivo, new ArrayList<Card>());
        return await(ResponseCheckProfileGeneric.class).getPayload();
    }

    private ResponseEnrollmentHceSimulation simula(UserCard carta) throws InterruptedException {
        repository.enrollHce(context, dispositivo, new ArrayList<>(Arrays.asList(carta)), false, true);
        return await(ResponseEnrollmentHceSimulation.class);
    }

    /** Enrolls the credit card; the answer carries what the payment module provisions with. */
    private HceInitParameter arruola() throws InterruptedException {
        List<UserCard> disponibili = profilo(ProximityState.NONE).getAvailableHCECardList();
        ResponseEnrollmentHceSimulation simulazione = simula(disponibili.get(1));
        assertTrue(simulazione.getTechPayload().isOTP());
        repository.executeHceEnrollment(context, simulazione, OTP, "DEV");
        return await(ResponseEnrollmentHceExecution.class).getPayload().getHceInitParameter();
    }

    @Test
    public void aCardEnrolledByTheBankIsProvisionedOnThePhoneAndShowsInTheProfile() throws Exception {
        PayloadResponse prima = profilo(ProximityState.NONE);
        assertEquals("RC001", prima.getResponseResult().getResponseCode());
        assertEquals(2, prima.getAvailableHCECardList().size());

        HceInitParameter parametri = arruola();
        assertEquals(hce.getPublicKeyPem(), parametri.getPublicKey());
        final List<Integer> esiti = new ArrayList<>();
        assertEquals(7, SecurityUtil.getInstance().hceInitialize(parametri.getPublicKey(), parametri.getRemoteId(),
                parametri.getActivationCode(), new IHCEInitializeCallback() {
                    @Override
                    public void notifyResult(int result) {
                        esiti.add(result);
                    }
                }, context));
        for (long end = System.currentTimeMillis() + 30000; esiti.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(4), esiti);
        // the provisioning server's push brings the card and the choice of the mobile PIN
        final List<String> gestione = new ArrayList<>();
        IRemoteMangementCallback callback = new IRemoteMangementCallback() {
            @Override
            public void insertPin() {
                gestione.add("pin");
            }

            @Override
            public void notifyFinish(int code) {
                gestione.add("fine " + code);
            }

            @Override
            public void putAndroidNotification(String msg, boolean id) {
            }

            @Override
            public void showInformativeNotification(String msg) {
            }
        };
        ProximityModuleInterface.getInstance().managePushMessage(hce.takePushMessage(), true, false, callback, context);
        for (long end = System.currentTimeMillis() + 30000; !gestione.contains("pin") && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        ProximityModuleInterface.getInstance().notifyPinInserted(context, "13579", callback);
        for (long end = System.currentTimeMillis() + 30000; !gestione.contains("fine 4") && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        ProximityState stato = ProximityModuleInterface.getInstance().getProximityState(context);
        assertEquals(ProximityState.HCE_PROFILE_CREATED, stato);

        PayloadResponse dopo = profilo(stato);
        assertEquals("RC004", dopo.getResponseResult().getResponseCode());
        assertEquals("ACT", dopo.getProfileStatus());
        assertEquals("300000000202", dopo.getActiveHCECardList().get(0).getCcid());
        assertEquals(1, dopo.getAvailableHCECardList().size());
        // the phone lost its profile: the bank offers to restore it
        assertEquals("RC003", profilo(ProximityState.NONE).getResponseResult().getResponseCode());
    }

    @Test
    public void onlyAnActiveDebitOrCreditCardIsEnrolledAndOnlyWithTheCustomersOtp() throws Exception {
        UserCard prepagata = new UserCard();
        prepagata.setCcid("300000000303");
        repository.enrollHce(context, dispositivo, new ArrayList<>(Arrays.asList(prepagata)), false, true);
        assertEquals("CARTA_NON_IDONEA", await(EnrollmentSimulationErrorNetwork.class).getMessage());

        ResponseEnrollmentHceSimulation simulazione = simula(profilo(ProximityState.NONE).getAvailableHCECardList().get(0));
        repository.executeHceEnrollment(context, simulazione, "000000", "DEV");
        assertEquals("LOGIN_ERROR_1", await(EnrollmentExecutionErrorNetwork.class).getMessage());
        assertEquals("RC001", profilo(ProximityState.NONE).getResponseResult().getResponseCode());
    }

    @Test
    public void theProfilesBlockAndLowValueSettingShowInLaterChecks() throws Exception {
        arruola();
        repository.lockNfcProfile(context, dispositivo);
        assertEquals("RC000", await(ResponseNfcModifyProfileLocked.class).getPayload().getResponseResult().getResponseCode());
        assertEquals("BLK", profilo(ProximityState.HCE_PROFILE_CREATED).getProfileStatus());

        // a blocked profile's settings can't change
        repository.modifyLvpPinSimulation(context, dispositivo, false, false);
        await(com.velvonia.model.networking.services.nfc.modifyprofile.NfcModifyProfileSimulationErrorNetwork.class);

        hceUnlock();
        repository.modifyLvpPinSimulation(context, dispositivo, false, false);
        repository.executeModifyLvpPin(context, await(ResponseModifyPinLvpNfcSimulation.class), OTP, "DEV");
        await(ResponsePinLvpUpdated.class);
        PayloadResponse profilo = profilo(ProximityState.HCE_PROFILE_CREATED);
        assertEquals("ACT", profilo.getProfileStatus());
        for (Flag flag : profilo.getFlag()) {
            if ("MinAmount".equals(flag.getKey())) {
                assertEquals(0, flag.getValue().intValue());
            }
        }
    }

    private void hceUnlock() throws InterruptedException {
        repository.unlockNfcProfileSimulation(context, dispositivo);
        repository.executeUnlockNfcProfile(context, await(
                com.velvonia.model.networking.services.nfc.modifyprofile.response.simulation.ResponseModifyProfileNfcSimulation.class), OTP, "DEV");
        await(com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponseModifyProfileUnlocked.class);
    }
}
