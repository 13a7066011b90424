/*
 * Builds the request that fetches a practice, sending the fiscal id, proposal type and
 * super-practice id as three string fields of the payload.
 */
package com.velvonia.model.networking.services.archive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

public class ArchiveGetPraticaRequest extends AbstractCommonPayloadRequest<ArchiveGetPraticaRequest.ArchiveGetPraticaRequestPayload> {

    /**
     * Leaves payload as the base class sets it; only the three-argument constructor creates one.
     */
    public ArchiveGetPraticaRequest() {
    }

    public ArchiveGetPraticaRequest(String identificativoFiscale, String tipologiaProposta, String idSuperPratica) {
        payload = new ArchiveGetPraticaRequestPayload(identificativoFiscale, tipologiaProposta, idSuperPratica);
    }

    /**
     * Non-static inner class, so an instance exists only tied to a request; the empty constructor
     * leaves all three fields null.
     */
    public class ArchiveGetPraticaRequestPayload {

        @JsonProperty("identificativoFiscale")
        private String identificativoFiscale;

        @JsonProperty("tipologiaProposta")
        private String tipologiaProposta;


        @JsonProperty("idSuperPratica")
        private String idSuperPratica;

        public ArchiveGetPraticaRequestPayload(String identificativoFiscale, String tipologiaProposta, String idSuperPratica) {
            this.identificativoFiscale = identificativoFiscale;
            this.tipologiaProposta = tipologiaProposta;
            this.idSuperPratica = idSuperPratica;
        }

        public ArchiveGetPraticaRequestPayload() {
        }
    }
}
