/*
 * Wraps the label payload under the JSON key payload without extending the common request base;
 * the constructor passes the document and labels straight to the payload.
 */
package com.velvonia.model.networking.services.archive;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ArchiveModifyLabelsForDocumentRequest {

    @JsonProperty("payload")
    private ArchiveModifyLabelsForDocumentPayload payload;

    public ArchiveModifyLabelsForDocumentRequest(Document document, ArrayList<DocumentLabel> labels) {
        this.payload = new ArchiveModifyLabelsForDocumentPayload(document, labels);
    }
    @JsonProperty("payload")
    public ArchiveModifyLabelsForDocumentPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ArchiveModifyLabelsForDocumentPayload payload) {
        this.payload = payload;
    }


}
