package com.velvonia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velvonia.model.networking.services.agendadeleteappointment.ResponseDeleteAppointment;
import com.velvonia.model.networking.services.agendainsertappointment.Appointment;
import com.velvonia.model.networking.services.agendainsertappointment.RequestInsertAppointment;
import com.velvonia.model.networking.services.agendainsertappointment.RequestInsertAppointmentPayload;
import com.velvonia.model.networking.services.agendainsertappointment.ResponseInsertAppointment;
import com.velvonia.model.networking.services.agendainsertappointment.ResponseInsertAppointmentPayload;
import com.velvonia.model.networking.services.dettaglioChat.RequestDettaglioChat;
import com.velvonia.model.networking.services.dettaglioChat.RequestDettaglioChatPayload;
import com.velvonia.model.networking.services.dettaglioChat.ResponseDettaglioChat;
import com.velvonia.model.networking.services.elencoavvisi.ElencoAvvisiResponse;
import com.velvonia.model.networking.services.elencochatperuser.ElencoChatPerUserPayload;
import com.velvonia.model.networking.services.elencochatperuser.ResponseElencoChatPerUser;
import com.velvonia.model.networking.services.rispondiMessaggioChat.RequestRispondiMessaggioChat;
import com.velvonia.model.networking.services.rispondiMessaggioChat.RequestRispondiMessaggioChatPayload;
import com.velvonia.model.networking.services.rispondiMessaggioChat.ResponseRispondiMessaggioChat;
import com.velvonia.model.networking.services.segnaavvisiletti.SegnaAvvisiLettiRequest;
import com.velvonia.model.networking.services.segnaavvisiletti.SegnaAvvisiLettiResponse;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;

/**
 * The messages' and the branch's jobs through the Repository as the presenters call it: a reply
 * joins its chat and reading the chat clears its unread count; a notice marked read lowers the
 * home's counter; an appointment booked takes the manager's hour (a second booking then gets the
 * free hours instead) until it is cancelled.
 */
public class MessagesBranchJobsTest extends BankJobTest {

    private ElencoChatPerUserPayload chat() throws Exception {
        repository.getElencoChatPerUser2(context);
        return await(ResponseElencoChatPerUser.class).getPayload()[0];
    }

    @Test
    public void aReplyJoinsTheChatAndReadingItClearsTheUnreadCount() throws Exception {
        assertEquals(1, chat().getNumeroNonLetti());

        RequestRispondiMessaggioChatPayload risposta = new RequestRispondiMessaggioChatPayload();
        risposta.setIdChat("CH1");
        risposta.setMessaggio("Grazie mille");
        RequestRispondiMessaggioChat request = new RequestRispondiMessaggioChat();
        request.setPayload(risposta);
        repository.replyToChatMessage(request, context);
        await(ResponseRispondiMessaggioChat.class);
        RequestDettaglioChatPayload dettaglio = new RequestDettaglioChatPayload();
        dettaglio.setIdChat("CH1");
        RequestDettaglioChat letta = new RequestDettaglioChat();
        letta.setPayload(dettaglio);
        repository.requestChatDetail(letta, context);
        assertEquals("Grazie mille", await(ResponseDettaglioChat.class).getPayload()[2].getMessaggio());

        ElencoChatPerUserPayload chat = chat();
        assertEquals(3, chat.getNumeroMessaggi());
        assertEquals(0, chat.getNumeroNonLetti());
        assertEquals("Grazie mille", chat.getMessaggioUltimoMsg());
    }

    @Test
    public void aNoticeMarkedReadLowersTheHomesCounter() throws Exception {
        SegnaAvvisiLettiRequest request = new SegnaAvvisiLettiRequest();
        request.setPayload(Collections.singletonList("A1"));
        repository.segnaAvvisiLetti(context, request);
        assertEquals(Collections.singletonList("A1"), await(SegnaAvvisiLettiResponse.class).getReadAlertsIds());

        repository.getElencoAvvisi(context);
        assertEquals(0, await(ElencoAvvisiResponse.class).getPayload().getAvvisi());
    }

    private ResponseInsertAppointmentPayload prenota(long inizio) throws Exception {
        Appointment appuntamento = new Appointment();
        appuntamento.setGestore("U123456");
        appuntamento.setPartecipante("U123456");
        appuntamento.setFiliale("01600");
        appuntamento.setSummary("Mutuo");
        appuntamento.setStartTime(inizio);
        appuntamento.setEndTime(inizio + 3600000L);
        RequestInsertAppointmentPayload payload = new RequestInsertAppointmentPayload();
        payload.setAppointment(appuntamento);
        RequestInsertAppointment request = new RequestInsertAppointment();
        request.setPayload(payload);
        repository.insertAppointment(context, request);
        return await(ResponseInsertAppointment.class).getPayload();
    }

    @Test
    public void aBookedHourIsTakenUntilTheAppointmentIsCancelled() throws Exception {
        Calendar ora = Calendar.getInstance();
        ora.add(Calendar.DAY_OF_MONTH, 40);
        ora.set(Calendar.HOUR_OF_DAY, 10);
        ora.set(Calendar.MINUTE, 0);
        long inizio = ora.getTimeInMillis();
        String chiave = prenota(inizio).getEvent().getKeyScadenzaABC();

        ResponseInsertAppointmentPayload occupato = prenota(inizio);
        assertNull(occupato.getEvent());
        assertEquals(inizio - 3600000L, occupato.getFreeSlotBefore().get(0).getStartTime());
        assertEquals(inizio + 3600000L, occupato.getFreeSlotAfter().get(0).getStartTime());

        repository.deleteAppointment(context, chiave);
        await(ResponseDeleteAppointment.class);
        assertEquals(inizio, prenota(inizio).getEvent().getStartTime());
    }
}
