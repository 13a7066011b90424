/*
 * Identifies the branch to look up by abi, codiceFiliale and chiave. The same keys appear on
 * FilialeGeoloc, so a returned record can feed a new request.
 */
package com.velvonia.model.networking.services.dettaglioFilialeGeoloc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unlike RequestGetDettagliFilialePayload, it has no NON_NULL rule or key order, so unset fields
 * follow the mapper's defaults when written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestDettaglioFilialePayload {

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("codiceFiliale")
    private String codiceFiliale;

    @JsonProperty("chiave")
    private String chiave;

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

    public String getChiave() {
        return chiave;
    }

    public void setChiave(String chiave) {
        this.chiave = chiave;
    }
}
