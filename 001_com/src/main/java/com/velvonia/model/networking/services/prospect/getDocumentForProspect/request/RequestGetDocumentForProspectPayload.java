/*
 * Middle layer of the request, pairing the DocumentiRequest criteria with a saveInCache flag in a
 * fixed key order.
 */
package com.velvonia.model.networking.services.prospect.getDocumentForProspect.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL drops documentiRequest when it is unset, but it cannot drop saveInCache: a primitive is
 * never null, so false is still written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "documentiRequest",
        "saveInCache"
})
public class RequestGetDocumentForProspectPayload {

    @JsonProperty("documentiRequest")
    private DocumentiRequest documentiRequest;
    // Defaults to false until setSaveInCache is called.
    @JsonProperty("saveInCache")
    private boolean saveInCache;

    @JsonProperty("documentiRequest")
    public DocumentiRequest getDocumentiRequest() {
        return documentiRequest;
    }

    @JsonProperty("documentiRequest")
    public void setDocumentiRequest(DocumentiRequest documentiRequest) {
        this.documentiRequest = documentiRequest;
    }

    @JsonProperty("saveInCache")
    public boolean isSaveInCache() {
        return saveInCache;
    }

    @JsonProperty("saveInCache")
    public void setSaveInCache(boolean saveInCache) {
        this.saveInCache = saveInCache;
    }

}
