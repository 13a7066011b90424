/*
 * Holds the inner object of the branch-detail request: three strings that Jackson writes as flat
 * JSON keys inside the "payload" wrapper. Callers fill it through the setters before the wrapper
 * is serialized.
 */
package com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unset fields are dropped, so setting only abi and codiceFiliale yields
 * {"abi":…,"codiceFiliale":…}. Keys that are present always come out in the order abi,
 * codiceFiliale, chiave, whatever order the setters were called in.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "abi",
    "codiceFiliale",
    "chiave"
})
public class RequestFilialiServiceDettaglioFilialeGeolocPayload {

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("codiceFiliale")
    private String codiceFiliale;

    @JsonProperty("chiave")
    private String chiave;

    public String getAbi() {
        return this.abi;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }


    public String getCodiceFiliale() {
        return this.codiceFiliale;
    }

    public void setCodiceFiliale(String codiceFiliale) {
        this.codiceFiliale = codiceFiliale;
    }


    public String getChiave() {
        return this.chiave;
    }

    public void setChiave(String chiave) {
        this.chiave = chiave;
    }
}
