package com.velvonia.model.networking.services.saveNumeroCellulareConfirmation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The id of the simulated number change and the OTS received on the new number.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp",
        "OTS"
})
public class RequestSaveNumeroCellulareConfirmationPayload {

    @JsonProperty("idOp")
    private String idOp;

    @JsonProperty("OTS")
    private String OTS;

    public RequestSaveNumeroCellulareConfirmationPayload() {
    }

    @JsonProperty("idOp")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @JsonProperty("OTS")
    public void setOTS(String OTS) {
        this.OTS = OTS;
    }
}
