/*
 * Builds the top-level request body sent by callDownloadContract. The payload always carries the
 * documentiRequest derived from the item. For type 10 the request also gets hidePdf, saveInCache
 * and a second DocumentiRequest filled from the Pratica. Null fields are left out of the JSON, so
 * for other types these three properties are not sent.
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
public class ArchiveDownloadContractRequest extends AbstractCommonPayloadRequest<ArchiveDownloadContractPayload> {

    /**
     * These three fields stay null unless the type is 10, and NON_NULL then keeps them out of the
     * JSON.
     */
    @JsonProperty("hidePdf")
    private Boolean hidePdf;
    @JsonProperty("saveInCache")
    private Boolean saveInCache;
    @JsonProperty("identificativoFiscale")
    private DocumentiRequest identificativoFiscale;

    /**
     * The payload is built first for every type. For type 10 it also casts the item to Pratica,
     * because only type 3 is treated as a Contract there.
     */
    public ArchiveDownloadContractRequest(ArchiveItemWrapper i) {
        super();
        payload = new ArchiveDownloadContractPayload(i);


        if(i.getType() == 10){
            final Pratica item = (Pratica) i.getItem();

            hidePdf = true;
            saveInCache = true;
            identificativoFiscale = new DocumentiRequest();

            // The client is not null-checked here, so a Pratica with no client makes this line
            // throw NullPointerException.
            identificativoFiscale.setIdentificativoFiscale(item.getCliente().getIdFiscale());
            identificativoFiscale.setCodicePropostaAUP(null);
            identificativoFiscale.setTipologiaProposta(item.getTipologiaProposta());
            identificativoFiscale.setIdDocumento(null);
            // Both idSuperPratica and idPratica take the Pratica's idPratica, while the proposal
            // code and document id are set to null.
            identificativoFiscale.setIdSuperPratica(item.getIdPratica());
            identificativoFiscale.setIdPratica(item.getIdPratica());
            identificativoFiscale.setSalvaPDF(true);
        }


    }


}
