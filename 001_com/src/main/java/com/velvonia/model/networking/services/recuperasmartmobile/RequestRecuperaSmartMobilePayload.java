package com.velvonia.model.networking.services.recuperasmartmobile;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Recovery of the smart access: the operation asked for and whether the code is also sent by
 * e-mail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "operazione",
        "sendEmail"
})
public class RequestRecuperaSmartMobilePayload {

    @JsonProperty("operazione")
    private String operazione;

    @JsonProperty("sendEmail")
    private Boolean sendEmail;

    public RequestRecuperaSmartMobilePayload() {
    }

    @JsonProperty("operazione")
    public void setOperazione(String operazione) {
        this.operazione = operazione;
    }

    @JsonProperty("sendEmail")
    public void setSendEmail(Boolean sendEmail) {
        this.sendEmail = sendEmail;
    }
}
