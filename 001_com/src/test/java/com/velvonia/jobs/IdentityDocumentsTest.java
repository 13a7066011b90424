package com.velvonia.jobs;

import static com.velvonia.jobs.BankSession.OKEY_CODE;
import static com.velvonia.jobs.BankSession.PIN;
import static org.junit.Assert.assertEquals;

import com.velvonia.model.networking.services.getdettaglioanagrafica.Documento;
import com.velvonia.model.networking.services.ilmioprofilo.WrapperProfiloPersonalInfo;
import com.velvonia.model.networking.services.insertdocument.RequestInsertDocument;
import com.velvonia.model.networking.services.insertdocument.RequestInsertDocumentPayload;
import com.velvonia.model.networking.services.insertdocument.ResponseInsertDocument;
import com.velvonia.model.networking.services.insertdocumentsimulation.ErrorInsertDocumentSimulation;
import com.velvonia.model.networking.services.insertdocumentsimulation.InsertDocumentSimulationResponse;
import com.velvonia.model.networking.services.insertdocumentsimulation.RequestInsertDocumentSimulation;
import com.velvonia.model.networking.services.insertdocumentsimulation.RequestInsertDocumentSimulationImmagine;
import com.velvonia.model.networking.services.insertdocumentsimulation.RequestInsertDocumentSimulationPayload;
import com.velvonia.model.networking.services.insertdocumentsimulation.RequestInsertDocumentSimulationTipologiaDoc;
import com.velvonia.model.networking.services.variazioneDocumenti.RequestVariazioneDocumenti;
import com.velvonia.model.networking.services.variazioneDocumenti.RequestVariazioneDocumentiPayload;
import com.velvonia.model.networking.services.variazioneDocumenti.ResponseVariazioneDocumenti;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.RequestVariazioneDocumentiSimulation;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.RequestVariazioneDocumentiSimulationImmagine;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.RequestVariazioneDocumentiSimulationPayload;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.RequestVariazioneDocumentiSimulationTipologiaDoc;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.ResponseVariazioneDocumentiSimulation;
import com.velvonia.model.session.SessionDataManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The identity documents, through ScandocRecapPresenter's calls: a new driving licence and the
 * renewal of the identity card, each simulated with the scan's image and confirmed with the
 * O-Key's code, show in the profile's documents (the old card gone); an expired document is
 * refused at the simulation.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityDocumentsTest {

    /** A 1x1 PNG, the scan's image. */
    private static final String SCAN = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";
    private static final long YEAR = 365L * 24 * 3600 * 1000;

    private BankSession bank;

    @Before
    public void setUp() throws Exception {
        bank = new BankSession();
        bank.login(PIN, OKEY_CODE);
    }

    @After
    public void tearDown() {
        bank.close();
    }

    private void insertSimulation(long expiry) {
        RequestInsertDocumentSimulationTipologiaDoc type = new RequestInsertDocumentSimulationTipologiaDoc();
        type.setCodice("PA");
        RequestInsertDocumentSimulationImmagine image = new RequestInsertDocumentSimulationImmagine();
        image.setMimeType("image/png");
        image.setBase64Content(SCAN);
        RequestInsertDocumentSimulationPayload payload = new RequestInsertDocumentSimulationPayload();
        payload.setTipologiaDoc(type);
        payload.setNumero("MI5544332X");
        payload.setDataRilascio(System.currentTimeMillis() - 2 * YEAR);
        payload.setDataScadenza(expiry);
        payload.setImmagine(image);
        RequestInsertDocumentSimulation request = new RequestInsertDocumentSimulation();
        request.setPayload(payload);
        bank.repository.insertDocumentSimulation(request, bank.app);
    }

    @Test
    public void aNewLicenceAndARenewedCardShowInTheProfile() throws Exception {
        insertSimulation(System.currentTimeMillis() - YEAR / 2);
        assertEquals("DOCUMENTO_SCADUTO", bank.error(ErrorInsertDocumentSimulation.class).getMessage());
        insertSimulation(System.currentTimeMillis() + 8 * YEAR);
        RequestInsertDocumentPayload insert = new RequestInsertDocumentPayload();
        insert.setIdOp(bank.next(InsertDocumentSimulationResponse.class).getPayload().getIdOp());
        insert.setOTP(OKEY_CODE);
        RequestInsertDocument insertRequest = new RequestInsertDocument();
        insertRequest.setPayload(insert);
        bank.repository.insertDocument(insertRequest, bank.app);
        assertEquals("OK", bank.next(ResponseInsertDocument.class).getExitCode());

        RequestVariazioneDocumentiSimulationTipologiaDoc card = new RequestVariazioneDocumentiSimulationTipologiaDoc();
        card.setCodice("CI");
        RequestVariazioneDocumentiSimulationImmagine image = new RequestVariazioneDocumentiSimulationImmagine();
        image.setMimeType("image/png");
        image.setBase64Content(SCAN);
        RequestVariazioneDocumentiSimulationPayload renewal = new RequestVariazioneDocumentiSimulationPayload();
        renewal.setTipologiaDoc(card);
        renewal.setNumero("CB7766554");
        renewal.setDataRilascio(System.currentTimeMillis() - YEAR / 12);
        renewal.setDataScadenza(System.currentTimeMillis() + 10 * YEAR);
        renewal.setImmagine(image);
        RequestVariazioneDocumentiSimulation renewalRequest = new RequestVariazioneDocumentiSimulation();
        renewalRequest.setPayload(renewal);
        bank.repository.variazioneDocumentiSimulation(renewalRequest, bank.app);
        RequestVariazioneDocumentiPayload change = new RequestVariazioneDocumentiPayload();
        change.setIdOp(bank.next(ResponseVariazioneDocumentiSimulation.class).getPayload().getIdOp());
        change.setoTP(OKEY_CODE);
        RequestVariazioneDocumenti changeRequest = new RequestVariazioneDocumenti();
        changeRequest.setPayload(change);
        bank.repository.variazioneDocumenti(changeRequest, bank.app);
        assertEquals("OK", bank.next(ResponseVariazioneDocumenti.class).getExitCode());

        SessionDataManager.getInstance().removeCached("DETTAGLIO_ANAGRAFICA");
        bank.repository.refreshPersonalInfo(bank.app, 0);
        List<Documento> documents = bank.next(WrapperProfiloPersonalInfo.class).getInfo().getPayload().getListaDocumenti();
        Map<String, String> numbers = new HashMap<>();
        for (Documento document : documents) {
            numbers.put(document.getCodiceTipologiaDocumento(), document.getNumero());
        }
        assertEquals(2, documents.size());
        assertEquals("MI5544332X", numbers.get("PA"));
        assertEquals("CB7766554", numbers.get("CI"));
    }
}
