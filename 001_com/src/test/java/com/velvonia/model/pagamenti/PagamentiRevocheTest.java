package com.velvonia.model.pagamenti;

import static org.junit.Assert.assertEquals;

import com.velvonia.model.BankJobTest;
import com.velvonia.model.networking.services.detailCBILL.RequestCBILLPaymentDetailNetwork;
import com.velvonia.model.networking.services.detailCBILL.RequestDetailCBILLPayload;
import com.velvonia.model.networking.services.getDetailsRevocable.ErrorGetDettagliCBILL;
import com.velvonia.model.networking.services.getDetailTransfer.RequestGetDetailTransferNetwork;
import com.velvonia.model.networking.services.getDetailTransfer.RequestGetDetailTransferPayload;
import com.velvonia.model.networking.services.getDetailTransfer.ResponseGetDetailTransferNetwork;
import com.velvonia.model.networking.services.getRevocableList.ElencoDisposizioniRevocabili;
import com.velvonia.model.networking.services.getRevocableList.RequestGetRevocableListNetwork;
import com.velvonia.model.networking.services.getRevocableList.ResponseGetRevocableListNetwork;
import com.velvonia.model.networking.services.revokePayment.RequestRevocaBonificoNetwork;
import com.velvonia.model.networking.services.revokePayment.RequestRevocaBonificoPayload;
import com.velvonia.model.networking.services.revokePayment.ResponseRevocaBonificoNetwork;

import java.util.List;

import org.junit.Test;

/**
 * The revocation of a scheduled payment through the Repository as the revocation screens call it:
 * the list of what can still be revoked, the detail of a scheduled transfer, its revocation, after
 * which the list no longer has it; the detail of a CBILL bill the bank no longer has comes back as
 * the CBILL detail's error, which the summary screen waits for.
 */
public class PagamentiRevocheTest extends BankJobTest {

    List<ElencoDisposizioniRevocabili> revocabili() throws InterruptedException {
        repository.getRevocableList(context, new RequestGetRevocableListNetwork());
        return await(ResponseGetRevocableListNetwork.class).getPayload().getElencoDisposizioniRevocabili();
    }

    @Test
    public void aRevokedTransferLeavesTheRevocableList() throws Exception {
        ElencoDisposizioniRevocabili affitto = revocabili().get(0);
        assertEquals("BONIFICO", affitto.getTipologia());
        String codice = affitto.getDisposizioneRevocabile().getCodiceDisposizione();

        RequestGetDetailTransferPayload dettaglio = new RequestGetDetailTransferPayload();
        dettaglio.setCodiceDisposizione(codice);
        RequestGetDetailTransferNetwork richiesta = new RequestGetDetailTransferNetwork();
        richiesta.setPayload(dettaglio);
        repository.fetchDispositiveDetails(context, richiesta, "BONIFICO");
        assertEquals("IMMOBILIARE ROSSI SRL", await(ResponseGetDetailTransferNetwork.class).getPayload().getBeneficiario().getNominativo());

        RequestRevocaBonificoPayload revoca = new RequestRevocaBonificoPayload();
        revoca.setIdRapporto(affitto.getRapporto().getId());
        revoca.setCodiceDisposizione(codice);
        RequestRevocaBonificoNetwork richiestaRevoca = new RequestRevocaBonificoNetwork();
        richiestaRevoca.setPayload(revoca);
        repository.revokeDispositive(context, richiestaRevoca, "BONIFICO");
        assertEquals("OK", await(ResponseRevocaBonificoNetwork.class).getExitCode());

        assertEquals(0, revocabili().size());
    }

    @Test
    public void aCbillDetailTheBankNoLongerHasComesBackAsTheCbillError() throws Exception {
        RequestDetailCBILLPayload dettaglio = new RequestDetailCBILLPayload();
        dettaglio.setChiaveOperazione("CB-REVOCATA");
        RequestCBILLPaymentDetailNetwork richiesta = new RequestCBILLPaymentDetailNetwork();
        richiesta.setPayload(dettaglio);
        repository.fetchDispositiveDetails(context, richiesta, "CBILL");
        assertEquals(404, await(ErrorGetDettagliCBILL.class).getCode());
    }
}
