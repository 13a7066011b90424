package com.velvonia.model.networking.services.checknumcell;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of checknumcell, the first-access check of the customer's mobile number: the number, the
 * customer code (bt) and birth date, the bank (abi) and the app's client credentials.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCheckNumCellPayload {

    @JsonProperty("numero")
    private Numero numero;

    @JsonProperty("bt")
    private String bt;

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("day")
    private String day;

    @JsonProperty("month")
    private String month;

    @JsonProperty("year")
    private String year;

    @JsonProperty("clientId")
    private String clientId;

    @JsonProperty("clientSecret")
    private String clientSecret;

    public void setNumero(Numero numero) {
        this.numero = numero;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
