package com.velvonia.model.networking.services.notificator;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A notification profile of the device (e.g. "OTPVIRT" for the virtual OTP) and, when it is
 * switched off, the time it was.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codice",
        "dataOff"
})
public class DeviceTokenProfile {

    @JsonProperty("codice")
    private String codice;

    // ISO-8601 with offset; absent while the profile is on.
    @JsonProperty("dataOff")
    private String dataOff;

    public DeviceTokenProfile() {
    }

    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    @JsonProperty("dataOff")
    public void setDataOff(String dataOff) {
        this.dataOff = dataOff;
    }
}
