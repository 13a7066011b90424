package com.velvonia.model.networking.services.attivaemergenza;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of attivaemergenza: the OTS transaction that the code sent to the customer confirms in
 * step 2, and the access token that authorizes step 2 and the device confirmation.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseAttivaEmergenzaPayload {

    @JsonProperty("trxots")
    private String trxots;

    @JsonProperty("accessToken")
    private String accessToken;

    public ResponseAttivaEmergenzaPayload() {
    }

    ResponseAttivaEmergenzaPayload(String trxots, String accessToken) {
        this.trxots = trxots;
        this.accessToken = accessToken;
    }

    public String getTrxots() {
        return trxots;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
