package com.velvonia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.velvonia.model.networking.services.getprofile.ResponseGetProfile;
import com.velvonia.model.networking.services.getprofile.ResponseGetProfilePayload;
import com.velvonia.model.networking.services.insertprofile.ErrorRequestProfile;
import com.velvonia.model.networking.services.insertprofile.RequestInsertProfile;
import com.velvonia.model.networking.services.insertprofile.RequestInsertProfilePayload;
import com.velvonia.model.networking.services.insertprofile.ResponseInsertProfile;
import com.velvonia.model.networking.services.listaProfili.ResponseListaProfili;
import com.velvonia.model.networking.services.listprofiles.Profile;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextDataRequest;
import com.velvonia.model.networking.services.messaggiCommerciali.RequestGetRTDMContent;
import com.velvonia.model.networking.services.messaggiCommerciali.RequestGetRTDMContentPayload;
import com.velvonia.model.networking.services.messaggiCommerciali.RequestNotificaOrchestratore;
import com.velvonia.model.networking.services.messaggiCommerciali.RequestNotificaOrchestratorePayload;
import com.velvonia.model.networking.services.messaggiCommerciali.ResponseContentOrchestratoreWrapper;
import com.velvonia.model.networking.services.messaggiCommerciali.ResponseNotificaOrchestratore;
import com.velvonia.model.networking.services.salvaProfili.RequestSalvaProfili;
import com.velvonia.model.networking.services.salvaProfili.ResponseSalvaProfili;
import com.velvonia.model.networking.services.salvaProfili.SalvaProfiliRequestPayload;
import com.velvonia.model.networking.services.simulazioneinsertprofile.RequestSimulationInsertProfile;
import com.velvonia.model.networking.services.simulazioneinsertprofile.RequestSimulationInsertProfilePayload;
import com.velvonia.model.networking.services.simulazioneinsertprofile.ResponseSimulazioneInsertProfile;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

/**
 * The notification jobs through the Repository as NotificationSettingsPresenter and
 * MessaggiCommercialiPresenter call it: the SMS alerts sent to a new number once its SMS code and
 * the O-Key's code confirm it (a wrong SMS code changes nothing); a kind of notification switched
 * off; a commercial banner answered gives way to the space's next one.
 */
public class NotificationsJobsTest extends BankJobTest {

    private static final String OTP = "246810";

    private ResponseGetProfilePayload profilo() throws Exception {
        repository.getProfile2(context, Collections.<String>emptyList(), Collections.singletonList("100000012345"));
        return await(ResponseGetProfile.class).getPayload();
    }

    private ResponseSimulazioneInsertProfile simula(String numero) throws Exception {
        ResponseGetProfilePayload profilo = profilo();
        RequestSimulationInsertProfilePayload payload = new RequestSimulationInsertProfilePayload();
        payload.setIdOp(profilo.getIdOp());
        payload.setAvvisi(profilo.getAvvisi());
        payload.getAvvisi().getNumeroTelefono().setNumTelefono(numero);
        RequestSimulationInsertProfile request = new RequestSimulationInsertProfile();
        request.setPayload(payload);
        repository.simulazioneInsertProfile2(context, request);
        return await(ResponseSimulazioneInsertProfile.class);
    }

    private void conferma(ResponseSimulazioneInsertProfile simulazione, String ots) {
        RequestInsertProfilePayload payload = new RequestInsertProfilePayload(OTP, "MODIFICA", simulazione);
        payload.getAvvisi().getNumeroTelefono().setOtsParams(ots);
        RequestInsertProfile request = new RequestInsertProfile();
        request.setPayload(payload);
        repository.insertProfile2(context, request);
    }

    @Test
    public void alertsGoToANewNumberOnceItsSmsCodeConfirmsIt() throws Exception {
        ResponseSimulazioneInsertProfile simulazione = simula("3479876543");
        assertNotNull("a new number gets a code by SMS", simulazione.getPayload().getAvvisi().getNumeroTelefono().getOts());

        conferma(simulazione, "135790");
        await(ResponseInsertProfile.class);
        assertEquals("3479876543", profilo().getAvvisi().getNumeroTelefono().getNumTelefono());
    }

    @Test
    public void aWrongSmsCodeChangesNothing() throws Exception {
        conferma(simula("3479876543"), "000000");
        assertEquals(401, await(ErrorRequestProfile.class).getCode());
        assertEquals("3331234567", profilo().getAvvisi().getNumeroTelefono().getNumTelefono());

        assertNull("the same number needs no SMS code", simula("3331234567").getPayload().getAvvisi().getNumeroTelefono().getOts());
    }

    @Test
    public void aKindOfNotificationSwitchedOffStaysOff() throws Exception {
        repository.getListaProfili2(context);
        Profile carte = await(ResponseListaProfili.class).getPayload().getProfiles().get(1);
        assertNull(carte.getDataOff());

        com.velvonia.model.networking.services.salvaProfili.Profile spento = new com.velvonia.model.networking.services.salvaProfili.Profile(carte);
        spento.setDataOff(BigDecimal.valueOf(System.currentTimeMillis()));
        SalvaProfiliRequestPayload payload = new SalvaProfiliRequestPayload();
        payload.setProfiles(new ArrayList<>(Collections.singletonList(spento)));
        RequestSalvaProfili request = new RequestSalvaProfili();
        request.setPayload(payload);
        repository.salvaProfili2(context, request);
        assertNotNull(await(ResponseSalvaProfili.class).getPayload().getProfilature().get(1).getDataOff());

        // the list holds the kinds that are on: the one switched off is no more in it
        repository.getListaProfili2(context);
        for (Profile acceso : await(ResponseListaProfili.class).getPayload().getProfiles()) {
            assertNotEquals(carte.getProfilo().getCodice(), acceso.getProfilo().getCodice());
        }
    }

    private RTDMContextData banner() throws Exception {
        RequestGetRTDMContentPayload payload = new RequestGetRTDMContentPayload();
        payload.setActivationCode("MOB_PRELOGIN");
        payload.setSpaceNames(Collections.singletonList("5001J01MA"));
        payload.setDateCallRtdm(System.currentTimeMillis());
        RequestGetRTDMContent request = new RequestGetRTDMContent();
        request.setPayload(payload);
        repository.fetchRtdmContent(context, request, "HOME");
        ResponseContentOrchestratoreWrapper contenuti = await(ResponseContentOrchestratoreWrapper.class);
        assertEquals("HOME", contenuti.getCallerId());
        return contenuti.getPayload().getMostraContenutiResponse().getContents().get(0).getContextDatas();
    }

    @Test
    public void anAnsweredBannerGivesWayToTheNextOne() throws Exception {
        RTDMContextData primo = banner();
        assertEquals("CMP-0101", primo.getCOD_CAMPAGNA());

        RequestNotificaOrchestratorePayload payload = new RequestNotificaOrchestratorePayload();
        payload.setResultCode("CLICK");
        payload.setDateCallRtdm(System.currentTimeMillis());
        payload.setContextData(new RTDMContextDataRequest());
        payload.getContextData().setCOD_CAMPAGNA(primo.getCOD_CAMPAGNA());
        payload.getContextData().setTREATMENT_TRACKING_CD(primo.getTREATMENT_TRACKING_CD());
        RequestNotificaOrchestratore request = new RequestNotificaOrchestratore();
        request.setPayload(payload);
        repository.sendRtdmFeedback(context, request);
        await(ResponseNotificaOrchestratore.class);

        assertEquals("CMP-0102", banner().getCOD_CAMPAGNA());
    }
}
