package com.velvonia.model.networking.services.smartsave.getListaRateSmartsave;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply with the instalments of a Smartsave plan, under "payload". The filtered search replaces
 * the payload with the instalments that pass the filters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetListaRateSmartsave {

    @JsonProperty("payload")
    private ResponseGetListaRateSmartsavePayload payload;

    public ResponseGetListaRateSmartsave() {
    }

    @JsonProperty("payload")
    public ResponseGetListaRateSmartsavePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseGetListaRateSmartsavePayload payload) {
        this.payload = payload;
    }

    /**
     * A payload without instalments, shown when the reply is missing.
     */
    public static ResponseGetListaRateSmartsavePayload EmptyPayload() {
        return new ResponseGetListaRateSmartsavePayload();
    }
}
