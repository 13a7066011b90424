package com.velvonia.model.networking.services.prospect.attivaprospect.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The prospect's name and fiscal code, the access token of the guest session and the OTS
 * transaction to confirm with the code the prospect receives.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nome",
        "cognome",
        "codiceFiscale",
        "accessToken",
        "otsId",
        "trxots"
})
public class ResponseAttivaProspectPayload {

    @JsonProperty("nome")
    private String nome;

    @JsonProperty("cognome")
    private String cognome;

    @JsonProperty("codiceFiscale")
    private String codiceFiscale;

    @JsonProperty("accessToken")
    private String accessToken;

    @JsonProperty("otsId")
    private String otsId;

    @JsonProperty("trxots")
    private String trxots;

    public ResponseAttivaProspectPayload() {
    }

    @JsonProperty("nome")
    public String getNome() {
        return nome;
    }

    @JsonProperty("cognome")
    public String getCognome() {
        return cognome;
    }

    @JsonProperty("codiceFiscale")
    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    @JsonProperty("accessToken")
    public String getAccessToken() {
        return accessToken;
    }

    @JsonProperty("otsId")
    public String getOtsId() {
        return otsId;
    }

    @JsonProperty("trxots")
    public String getTrxots() {
        return trxots;
    }
}
