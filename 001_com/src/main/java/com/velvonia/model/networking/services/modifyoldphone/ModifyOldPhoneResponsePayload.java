/*
 * Jackson model of the payload object inside ModifyOldPhoneResponse, holding one string under the
 * key idOp that is left out of output when null.
 */
package com.velvonia.model.networking.services.modifyoldphone;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp",
})
public class ModifyOldPhoneResponsePayload {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }
}
