/*
 * Holds the two identifiers of the requested branch, sent as the JSON keys abi and codiceFiliale
 * inside the request envelope.
 */
package com.velvonia.model.networking.services.commondettagliofilialegeo.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null fields are left out, so setting only abi gives {"abi":"..."} with no codiceFiliale key at
 * all; unknown keys are ignored when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCommonDettaglioFilialeGeoPayload {
    @JsonProperty("abi")
    private String abi;
    @JsonProperty("codiceFiliale")
    private String codiceFiliale;

    public String getAbi() {
        return abi;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public String getCodiceFiliale() {
        return codiceFiliale;
    }

    public void setCodiceFiliale(String codiceFiliale) {
        this.codiceFiliale = codiceFiliale;
    }
}
