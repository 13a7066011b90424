/*
 * Builds the request body for downloading several archive documents as one zip; the constructor
 * wraps the given list in the payload under the key listaDocumenti.
 */
package com.velvonia.model.networking.services.archive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

import java.util.List;

public class ArchiveDownloadDocumentsZipRequest extends AbstractCommonPayloadRequest<ArchiveDownloadDocumentsZipRequest.ArchiveDocsZipPayload> {
    public ArchiveDownloadDocumentsZipRequest(List<Document> listaDocumenti) {
        payload = new ArchiveDocsZipPayload(listaDocumenti);
    }

    /**
     * Non-static inner class, so each instance is bound to its enclosing request; the list is
     * stored as passed, not copied.
     */
    public class ArchiveDocsZipPayload {

        @JsonProperty("listaDocumenti")
        private List<Document> listaDocumenti;

        public ArchiveDocsZipPayload(List<Document> listaDocumenti) {
            this.listaDocumenti = listaDocumenti;
        }
    }
}
