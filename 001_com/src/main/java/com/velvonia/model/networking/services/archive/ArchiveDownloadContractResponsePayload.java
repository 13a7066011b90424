/*
 * Holds the payload of a contract download response: a list of documents under "documenti" and a
 * "zipDocumenti" string. Either one stays null when it is absent from the JSON, so readers must
 * handle a null list.
 */
package com.velvonia.model.networking.services.archive;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ArchiveDownloadContractResponsePayload {

    @JsonProperty("documenti")
    private List<ArchiveDownloadContractResponseDocuments> documenti;
    @JsonProperty("zipDocumenti")
    private String zipDocumenti;

    public ArchiveDownloadContractResponsePayload ()  {

    }

    public List<ArchiveDownloadContractResponseDocuments> getDocumenti() {
        return documenti;
    }

    public void setDocumenti(List<ArchiveDownloadContractResponseDocuments> documenti) {
        this.documenti = documenti;
    }

    public String getZipDocumenti() {
        return zipDocumenti;
    }

    public void setZipDocumenti(String zipDocumenti) {
        this.zipDocumenti = zipDocumenti;
    }
}
