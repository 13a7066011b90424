/*
 * Top-level JSON body for the flag update, wrapping one payload object under the key "payload".
 * Because of NON_NULL, a null payload is left out of the output rather than written as null.
 */
package com.velvonia.model.networking.services.aggiornaFlagVistaPreferita;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestAggiornaFlagVistaPreferita {

    @JsonProperty("payload")
    private RequestAggiornaFlagVistaPreferitaPayload payload;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Builds the payload here, so a request made this way always carries an id and a flag;
    // setPayload can still replace it later.
    public RequestAggiornaFlagVistaPreferita(String idTransazione, boolean vistaPreferita) {
        payload = new RequestAggiornaFlagVistaPreferitaPayload(idTransazione, vistaPreferita);
    }

    /**
     *
     * @return
     * The payload
     */
    @JsonProperty("payload")
    public RequestAggiornaFlagVistaPreferitaPayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     * The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestAggiornaFlagVistaPreferitaPayload payload) {
        this.payload = payload;
    }

    // Jackson writes these entries flat into the top-level object, next to "payload"; the
    // any-setter below collects unknown keys into the same map when reading.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
