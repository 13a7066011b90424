package com.velvonia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.velvonia.applogic.utils.ImageUtils;
import com.velvonia.model.networking.services.agendadeleteappointment.ResponseDeleteAppointment;
import com.velvonia.model.networking.services.dettaglioavviso.DettaglioAvvisoRequest;
import com.velvonia.model.networking.services.dettaglioavviso.DettaglioAvvisoRequestPayload;
import com.velvonia.model.networking.services.dettaglioavviso.DettaglioAvvisoResponse;
import com.velvonia.model.networking.services.downloadallegato.DownloadAllegatoRequest;
import com.velvonia.model.networking.services.downloadallegato.DownloadAllegatoResponse;
import com.velvonia.model.networking.services.downloadallegatochat.RequestDownloadAllegatoChat;
import com.velvonia.model.networking.services.downloadallegatochat.RequestDownloadAllegatoChatPayload;
import com.velvonia.model.networking.services.downloadallegatochat.ResponseDownloadAllegatoChat;
import com.velvonia.model.networking.services.elencochatperuser.Messaggi;
import com.velvonia.model.networking.services.esitaavviso.request.EsitaAvvisoRequest;
import com.velvonia.model.networking.services.esitaavviso.request.EsitaAvvisoRequestPayload;
import com.velvonia.model.networking.services.esitaavviso.response.EsitaAvvisoResponse;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Request.AllegatoInviaNotificaFilialeOnlineNew;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Request.PayloadRequestInviaNotificaFilialeOnlineNew;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Response.ResponseInviaNotificaFilialeOnlineNew;
import com.velvonia.model.networking.services.listaavvisi.request.ListaAvvisiRequest;
import com.velvonia.model.networking.services.listaavvisi.request.ListaAvvisiRequestPayload;
import com.velvonia.model.networking.services.listaavvisi.response.ListaAvvisiResponse;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;

/**
 * The messages' and the branch's jobs through the Repository as the presenters call it: a reply
 * joins its chat and reading the chat clears its unread count; a notice marked read lowers the
 * home's counter; a photo sent to the online branch joins the chat and downloads back, scaled down
 * as the chat screen sends it; a notice's
 * attachment comes as a PDF and the outcome given to a notice shows in the list; an appointment
 * booked takes the manager's hour (a second booking then gets the free hours instead) until it is
 * cancelled.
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
        risposta.setIdChat("1");
        risposta.setMessaggio("Grazie mille");
        RequestRispondiMessaggioChat request = new RequestRispondiMessaggioChat();
        request.setPayload(risposta);
        repository.replyToChatMessage(request, context);
        await(ResponseRispondiMessaggioChat.class);
        RequestDettaglioChatPayload dettaglio = new RequestDettaglioChatPayload();
        dettaglio.setIdChat("1");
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

    private Messaggi[] messaggi() throws Exception {
        RequestDettaglioChatPayload dettaglio = new RequestDettaglioChatPayload();
        dettaglio.setIdChat("1");
        RequestDettaglioChat request = new RequestDettaglioChat();
        request.setPayload(dettaglio);
        repository.requestChatDetail(request, context);
        return await(ResponseDettaglioChat.class).getPayload();
    }

    @Test
    public void aPhotoSentToTheOnlineBranchJoinsTheChatAndDownloadsBack() throws Exception {
        String foto = Base64.getEncoder().encodeToString("FOTO DELLA CARTA".getBytes("UTF-8"));
        PayloadRequestInviaNotificaFilialeOnlineNew payload = new PayloadRequestInviaNotificaFilialeOnlineNew("P01600-07", "1", 1, "Ecco la foto", "PF",
                Collections.singletonList(new AllegatoInviaNotificaFilialeOnlineNew("carta.jpg", "jpg", foto, "image/jpeg")));
        repository.inviaNotificaFilialeOnlineNew(context, payload);
        await(ResponseInviaNotificaFilialeOnlineNew.class);

        Messaggi inviato = messaggi()[2];
        assertEquals("Ecco la foto", inviato.getMessaggio());
        RequestDownloadAllegatoChatPayload allegato = new RequestDownloadAllegatoChatPayload();
        allegato.setIdAllegato(inviato.getAllegati()[0].getId());
        allegato.setProgressivoAllegato(inviato.getAllegati()[0].getProgressivoAllegato());
        RequestDownloadAllegatoChat request = new RequestDownloadAllegatoChat();
        request.setPayload(allegato);
        repository.downloadAllegatoChat2(context, request);
        assertEquals(foto, await(ResponseDownloadAllegatoChat.class).getPayload());
    }

    @Test
    public void aChatPhotoIsScaledDownBeforeItIsSent() throws Exception {
        File foto = new File(context.getCacheDir(), "foto.jpg");
        try (FileOutputStream out = new FileOutputStream(foto)) {
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        byte[] inviata = Base64.getMimeDecoder().decode(ImageUtils.getScaledJpegBase64(context, Uri.fromFile(foto), 50, 200, 200));
        assertEquals(400, BitmapFactory.decodeByteArray(inviata, 0, inviata.length).getWidth());
    }

    @Test
    public void aNoticesAttachmentIsAPdfAndItsOutcomeShowsInTheList() throws Exception {
        DettaglioAvvisoRequestPayload dettaglio = new DettaglioAvvisoRequestPayload();
        dettaglio.setId("A1");
        DettaglioAvvisoRequest request = new DettaglioAvvisoRequest();
        request.setPayload(dettaglio);
        repository.getDettaglioAvviso(context, request);
        DownloadAllegatoRequest allegato = new DownloadAllegatoRequest();
        allegato.setPayload(await(DettaglioAvvisoResponse.class).getPayload().getListaAllegati().get(0).getId());
        repository.downloadAllegato(context, allegato);
        assertEquals("%PDF", new String(Base64.getDecoder().decode(await(DownloadAllegatoResponse.class).getPayload().getAllegato()), "ISO-8859-1").substring(0, 4));

        EsitaAvvisoRequest esito = new EsitaAvvisoRequest();
        esito.setPayload(new EsitaAvvisoRequestPayload("CONV-1", "A2", "PAGATO"));
        repository.esitaAvviso(context, esito);
        await(EsitaAvvisoResponse.class);
        ListaAvvisiRequestPayload lista = new ListaAvvisiRequestPayload();
        lista.setTipologiaRichiesta("PERSONALI");
        repository.getListaAvvisi(context, new ListaAvvisiRequest(lista));
        assertEquals("ESITATO", await(ListaAvvisiResponse.class).getPayload().getListaAvvisiPersonali().get(0).getStato());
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
