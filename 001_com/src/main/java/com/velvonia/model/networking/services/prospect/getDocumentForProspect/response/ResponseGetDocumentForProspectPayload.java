/*
 * Body of the prospect document reply: a list of Documento entries and a zipDocumenti value, each
 * null until Jackson finds its key.
 */
package com.velvonia.model.networking.services.prospect.getDocumentForProspect.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.prospect.Documento;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "documenti",
        "zipDocumenti"
})
public class ResponseGetDocumentForProspectPayload {

    // Null rather than an empty list when absent; under NON_NULL it is also left out if this
    // object is written back out.
    @JsonProperty("documenti")
    private List<Documento> documenti = null;
    // Typed as Object, so the incoming JSON value is kept in Jackson's generic form, such as a
    // String, Map or List.
    @JsonProperty("zipDocumenti")
    private Object zipDocumenti = null;

    @JsonProperty("documenti")
    public List<Documento> getDocumenti() {
        return documenti;
    }

    @JsonProperty("documenti")
    public void setDocumenti(List<Documento> documenti) {
        this.documenti = documenti;
    }

    @JsonProperty("zipDocumenti")
    public Object getZipDocumenti() {
        return zipDocumenti;
    }

    @JsonProperty("zipDocumenti")
    public void setZipDocumenti(Object zipDocumenti) {
        this.zipDocumenti = zipDocumenti;
    }

}
