/*
 * Carries a rename: the document taken from an archive list item and its new description.
 */
package com.velvonia.model.networking.services.archive;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;

public class ArchiveRenameDocumentPayload {

    public ArchiveRenameDocumentPayload(ArchiveItemWrapper itemWrapper, String nuovaDescrizione) {
        // The wrapped item must be a Document; any other item throws ClassCastException here,
        // before a request exists.
        this.documento = (Document) itemWrapper.getItem();
        this.nuovaDescrizione = nuovaDescrizione;
    }

    @JsonProperty("documento")
    private Document documento;
    @JsonProperty("nuovaDescrizione")
    private String nuovaDescrizione;

    public Document getDocumento() {
        return documento;
    }

    public void setDocumento(Document documento) {
        this.documento = documento;
    }

    public String getNuovaDescrizione() {
        return nuovaDescrizione;
    }

    public void setNuovaDescrizione(String nuovaDescrizione) {
        this.nuovaDescrizione = nuovaDescrizione;
    }
}
