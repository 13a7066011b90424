/*
 * Business part of the verify-user-mobile reply, carrying only an operation id string that Jackson
 * omits when null.
 */
package com.velvonia.model.networking.services.verifyusermobile;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp"
})
public class VerifyUserMobileResponsePayload {

    // Read from the reply under the same "idOp" key that the request payload uses.
    @JsonProperty("idOp")
    private String idOp;

    /**
     * No args constructor for use in serialization
     *
     */
    public VerifyUserMobileResponsePayload() {
    }

    /**
     *
     * @return
     * The idOp
     */
    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }

    /**
     *
     * @param idOp
     * The idOp
     */
    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

}
