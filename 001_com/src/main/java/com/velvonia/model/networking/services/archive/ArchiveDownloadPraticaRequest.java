/*
 * Builds the request that downloads the documents of a practice from an archive list item. The
 * payload is filled only when the wrapped item has type 10. In that case it copies the client's
 * fiscal id, the AUP proposal code, the proposal type and the super-practice id from the Pratica
 * into a DocumentiRequest. The practice id is left null and salvaPDF is set to false.
 */
package com.velvonia.model.networking.services.archive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;
import com.velvonia.model.networking.services.prospect.getDocumentForProspect.request.DocumentiRequest;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ArchiveDownloadPraticaRequest extends AbstractCommonPayloadRequest<ArchiveDownloadPraticaRequest.ArchiveDownloadPraticaPayload> {

    public ArchiveDownloadPraticaRequest(ArchiveItemWrapper wrapper) {
        super();
        payload = new ArchiveDownloadPraticaPayload(wrapper);
    }

    protected static class ArchiveDownloadPraticaPayload {
        @JsonProperty("documentiRequest")
        private DocumentiRequest identificativoFiscale;


        public ArchiveDownloadPraticaPayload(ArchiveItemWrapper wrapper) {
            // For any other type the item is not cast and identificativoFiscale stays null; a
            // type-10 wrapper must hold a Pratica, or the cast throws ClassCastException.
            if (wrapper.getType() == 10) {
                Pratica pratica = (Pratica) wrapper.getItem();
                pratica.getContratto();
                identificativoFiscale = new DocumentiRequest();
                identificativoFiscale.setIdentificativoFiscale(pratica.getCliente().getIdFiscale());
                identificativoFiscale.setCodicePropostaAUP(pratica.getCodPropostaAUP());
                identificativoFiscale.setTipologiaProposta(pratica.getTipologiaProposta());
                identificativoFiscale.setIdSuperPratica(pratica.getIdSuperPratica());
                identificativoFiscale.setIdPratica(null);
                identificativoFiscale.setSalvaPDF(false);

            }
        }

    }

}
