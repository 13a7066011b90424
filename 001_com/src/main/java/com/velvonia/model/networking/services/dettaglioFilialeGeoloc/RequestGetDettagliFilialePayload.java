/*
 * Branch lookup keys for the get-branch-details request, written in the fixed order abi,
 * codiceFiliale, chiave.
 */
package com.velvonia.model.networking.services.dettaglioFilialeGeoloc;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL leaves out any unset key, while the order annotation fixes the sequence of the rest.
 * For example, with abi "1" and codiceFiliale "0123" set and chiave left null, the output is
 * {"abi":"1","codiceFiliale":"0123"}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "abi",
        "codiceFiliale",
        "chiave"
})
public class RequestGetDettagliFilialePayload {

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
