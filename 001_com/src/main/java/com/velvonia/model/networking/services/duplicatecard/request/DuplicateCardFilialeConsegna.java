/*
 * Three string codes, abi, cab and codice, written as a JSON object; null ones are left out and
 * unknown keys are ignored when read.
 */
package com.velvonia.model.networking.services.duplicatecard.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DuplicateCardFilialeConsegna {

    /**
     * Strings keep any leading zeros, e.g. "0123" stays "0123" where a number would become 123.
     */
    @JsonProperty("abi")
    private String abi;
    @JsonProperty("cab")
    private String cab;
    @JsonProperty("codice")
    private String codice;

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("cab")
    public String getCab() {
        return cab;
    }

    @JsonProperty("cab")
    public void setCab(String cab) {
        this.cab = cab;
    }

    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    /**
     * Stores the value unchecked; null removes codice from the output.
     */
    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

}
