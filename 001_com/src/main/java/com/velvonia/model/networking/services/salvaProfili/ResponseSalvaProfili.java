package com.velvonia.model.networking.services.salvaProfili;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the saving of the notification profiles: the profiles as now stored, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseSalvaProfili {

    @JsonProperty("payload")
    private SalvaProfiliResponsePayload payload;

    public ResponseSalvaProfili() {
    }

    @JsonProperty("payload")
    public SalvaProfiliResponsePayload getPayload() {
        return payload;
    }
}
