package com.velvonia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.velvonia.model.networking.services.archive.ArchiveDocumentsOperationRequest;
import com.velvonia.model.networking.services.archive.ArchiveSearchDocumentResponse;
import com.velvonia.model.networking.services.archive.ArchiveSearchDocumentsRequest;
import com.velvonia.model.networking.services.archive.Document;
import com.velvonia.model.networking.services.CommonResponse;
import com.velvonia.model.networking.services.categorizer.ResponseCategorizerPayload;
import com.velvonia.model.networking.services.getListaOperazioni.Operazioni;
import com.velvonia.model.networking.services.getListaOperazioni.ResponseGetListaOperazioni;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

import org.junit.Test;

/**
 * The accounts' jobs through the Repository as the screens call it: the movement list (filtered,
 * charged only, in pages; a movement handed to its detail through a Parcel), the text search of the movements, and the document archive, where a
 * document marked read leaves the unread ones.
 */
public class AccountsJobsTest extends BankJobTest {

    private static final String CONTO = "100000012345";

    @Test
    public void theMovementsOfTheTypeAskedArriveNewestFirstInPages() throws Exception {
        repository.fetchOperations(context, Collections.singletonList(CONTO), Collections.singletonList("BNCGLI85M52F205Z"),
                new ArrayList<>(Collections.singletonList("PAGAMENTI_POS")), 0L, 0L, 2, 1, 0L);
        Operazioni[] pagina = await(ResponseGetListaOperazioni.class).getPayload().getOperazioni();

        assertEquals(2, pagina.length);
        assertEquals("-62.0", pagina[0].getImporto());
        assertEquals("PAGAMENTI_POS", pagina[0].getTipologia().getCodice());
        assertEquals("-45.0", pagina[1].getImporto());
    }

    @Test
    public void aMovementHandedToItsDetailKeepsItsTypeAndThatItIsStillToBeCharged() throws Exception {
        repository.fetchOperations(context, Collections.singletonList(CONTO), Collections.singletonList("BNCGLI85M52F205Z"),
                new ArrayList<>(Collections.singletonList("PAGAMENTI_POS")), 0L, 0L, 1, 0, 0L);
        Payment movimento = new Payment();
        movimento.setRemoteOperazione(await(ResponseGetListaOperazioni.class).getPayload().getOperazioni()[0]);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(movimento, 0);
        parcel.setDataPosition(0);
        Operazioni arrivato = parcel.<Payment>readParcelable(Payment.class.getClassLoader()).getRemoteOperazione();

        assertEquals("PAGAMENTO POS LIBRERIA", arrivato.getDescrizioneBreve());
        assertEquals("PAGAMENTI_POS", arrivato.getTipologia().getCodice());
        assertEquals(Boolean.FALSE, arrivato.getSplitChild());
        assertTrue(arrivato.IsDaAddebitare());
    }

    @Test
    public void theChargedListLeavesOutMovementsNotYetChargedAndKeepsTheCallToken() throws Exception {
        // with no dates the request used to fail to serialize (unset boxed getters)
        repository.fetchDebitOperations(context, Collections.singletonList(CONTO), new ArrayList<String>(), 50, 7L);
        ResponseGetListaOperazioni response = await(ResponseGetListaOperazioni.class);

        assertEquals(7L, response.getCallToken());
        assertEquals(8, response.getPayload().getOperazioni().length);
        for (Operazioni operazione : response.getPayload().getOperazioni()) {
            assertFalse(operazione.getDescrizioneBreve(), operazione.getDescrizioneBreve().contains("LIBRERIA"));
        }
    }

    @Test
    public void theSearchFindsTheMovementsWhoseTextHoldsIt() throws Exception {
        repository.categorizza(context, "bonifico", 1, 10, null);
        ResponseCategorizerPayload payload = await(ResponseCategorizerPayload.class);

        assertEquals(1, payload.getClusters().get(0).getResults().size());
        assertEquals("BONIFICO A LUCA VERDI", payload.getClusters().get(0).getResults().get(0).getDescrizioneBreve());
    }

    @Test
    public void aDocumentMarkedReadLeavesTheUnreadOnes() throws Exception {
        ArchiveSearchDocumentsRequest nonLetti = new ArchiveSearchDocumentsRequest(0);
        nonLetti.getPayload().getRicercaDocumenti().setStatiLetturaDocumento(new ArrayList<>(Collections.singletonList("NON_LETTO")));
        repository.searchDocuments(context, nonLetti);
        Document documento = await(ArchiveSearchDocumentResponse.class).getPayload().getListaDocumenti().get(0);
        assertEquals("Estratto conto ottobre 2026", documento.getDescrizione());

        repository.markDocumentsRead(context, new ArchiveDocumentsOperationRequest(Arrays.asList(new ArchiveItemWrapper(0, documento))));
        await(CommonResponse.class);
        repository.searchDocuments(context, nonLetti);

        assertEquals(0, await(ArchiveSearchDocumentResponse.class).getPayload().getListaDocumenti().size());
    }

    @Test
    public void anOpenedDocumentIsAReadPdfAndSeveralComeAsAZip() throws Exception {
        ArchiveSearchDocumentsRequest nonLetti = new ArchiveSearchDocumentsRequest(0);
        nonLetti.getPayload().getRicercaDocumenti().setStatiLetturaDocumento(new ArrayList<>(Collections.singletonList("NON_LETTO")));
        repository.searchDocuments(context, nonLetti);
        Document documento = await(ArchiveSearchDocumentResponse.class).getPayload().getListaDocumenti().get(0);

        repository.documentDetails(context, documento);
        assertEquals("%PDF", new String(await(ResponseBody.class).bytes(), "ISO-8859-1").substring(0, 4));
        repository.searchDocuments(context, nonLetti);
        assertEquals(0, await(ArchiveSearchDocumentResponse.class).getPayload().getListaDocumenti().size());

        repository.searchDocuments(context, new ArchiveSearchDocumentsRequest(0));
        repository.downloadDocumentsZip(context, await(ArchiveSearchDocumentResponse.class).getPayload().getListaDocumenti());
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(await(ResponseBody.class).bytes()));
        int pdf = 0;
        while (zip.getNextEntry() != null) {
            pdf++;
        }
        assertEquals(2, pdf);
    }
}
