package com.velvonia.model.networking.services.checkPEStatus;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder( { "sf" } )
@JsonInclude( JsonInclude.Include.NON_NULL )
public class RequestCheckPEStatusPayload {

    // Primitive, so NON_NULL never drops it. "sf" is always written, as false when it was never
    // set.
    @JsonProperty("sf")
    private boolean sf;

    /**
     * constructor che imposta la proprieta sf con il valore passato come parametro
     * @param sf
     */
    public RequestCheckPEStatusPayload( boolean sf ) {
        this.sf = sf;
    }

    // Leaves sf at false and lets Jackson create the object for deserialization.
    public RequestCheckPEStatusPayload() {

    }
    /**
     *
     * @return
     *     The sf
     */
    @JsonProperty("sf")
    public boolean getSf() {
        return sf;
    }

    /**
     *
     * @param sf
     *     The sf
     */
    @JsonProperty("sf")
    public void setSf( boolean sf ) {
        this.sf = sf;
    }
}
