/*
 * Inner request payload holding the mobile phone object and an operation id string. Jackson writes
 * them in the order telefonoCellulare, then idOp, and leaves out whichever is null.
 */
package com.velvonia.model.networking.services.verifyusermobile;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TelefonoCellulare;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "telefonoCellulare",
        "idOp"
})
public class VerifyUserMobileRequestPayload {

    // Nested object from the shared common package, so its own Jackson annotations decide the
    // shape of this part of the JSON.
    @JsonProperty("telefonoCellulare")
    private TelefonoCellulare telefonoCellulare;
    // Plain string id sent with the number; the response payload has a field under the same "idOp"
    // key.
    @JsonProperty("idOp")
    private String idOp;

    /**
     * No args constructor for use in serialization
     *
     */
    public VerifyUserMobileRequestPayload() {
    }

    /**
     *
     * @return
     * The telefonoCellulare
     */
    @JsonProperty("telefonoCellulare")
    public TelefonoCellulare getTelefonoCellulare() {
        return telefonoCellulare;
    }

    /**
     *
     * @param telefonoCellulare
     * The telefonoCellulare
     */
    @JsonProperty("telefonoCellulare")
    public void setTelefonoCellulare(TelefonoCellulare telefonoCellulare) {
        this.telefonoCellulare = telefonoCellulare;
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
