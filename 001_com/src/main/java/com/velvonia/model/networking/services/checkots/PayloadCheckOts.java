package com.velvonia.model.networking.services.checkots;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of checkots: the OTS typed in, the id of the OTS transaction it belongs to and the app's
 * client credentials.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayloadCheckOts {

    @JsonProperty("ots")
    private String ots;

    @JsonProperty("trxots")
    private String trxots;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("clientSecret")
    private String clientSecret;

    public void setOts(String ots) {
        this.ots = ots;
    }

    public void setTrxots(String trxots) {
        this.trxots = trxots;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
