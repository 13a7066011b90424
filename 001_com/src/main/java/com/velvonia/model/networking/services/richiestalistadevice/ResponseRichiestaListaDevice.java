package com.velvonia.model.networking.services.richiestalistadevice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply with the devices enrolled by the customer, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRichiestaListaDevice {

    @JsonProperty("payload")
    private ResponseRichiestaListaDevicePayload payload;

    public ResponseRichiestaListaDevice() {
    }

    @JsonProperty("payload")
    public ResponseRichiestaListaDevicePayload getPayload() {
        return payload;
    }
}
