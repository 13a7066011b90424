/*
 * Jackson bean holding the single codeAtt string from a create-pin response payload.
 * ResponseCheckCreatePin nests it, and a null codeAtt is left out of serialized JSON.
 */
package com.velvonia.model.networking.services.createpin;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Deserializes the payload for check-pin request.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codeAtt"
})
public class CreatePinPayloadResponse {

    @JsonProperty("codeAtt")
    private String codeAtt;

    public String getCodeAtt() {
        return codeAtt;
    }

    public void setCodeAtt(String codeAtt) {
        this.codeAtt = codeAtt;
    }

}
