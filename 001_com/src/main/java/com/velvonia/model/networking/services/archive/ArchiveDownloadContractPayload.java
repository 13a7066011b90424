/*
 * Holds the "documentiRequest" object of a contract download body. Its constructor passes the
 * wrapper to ArchiveDownloadContractDocumentsRequest, so that class's type and cast rules apply
 * here too.
 */
package com.velvonia.model.networking.services.archive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;

public class ArchiveDownloadContractPayload {

    @JsonProperty("documentiRequest")
    private ArchiveDownloadContractDocumentsRequest documentiRequest;

    public ArchiveDownloadContractPayload (ArchiveItemWrapper i) {
        this.documentiRequest = new ArchiveDownloadContractDocumentsRequest(i);
    }


}
