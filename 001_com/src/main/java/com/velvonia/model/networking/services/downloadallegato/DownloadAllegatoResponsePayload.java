/*
 * Payload of the downloadAllegato reply, with a single string property, allegato, which is left
 * out of serialized JSON when null.
 */
package com.velvonia.model.networking.services.downloadallegato;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "allegato"
})
public class DownloadAllegatoResponsePayload {

    @JsonProperty("allegato")
    private String allegato;

    @JsonProperty("allegato")
    public String getAllegato() {
        return allegato;
    }

    @JsonProperty("allegato")
    public void setAllegato(String allegato) {
        this.allegato = allegato;
    }

}
