package com.velvonia.model.networking.services.bloccocarta.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The branch that hands over the new card: bank (abi), branch code and cab.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BloccoCartaFilialeConsegna {

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("cab")
    private String cab;

    public void setAbi(String abi) {
        this.abi = abi;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public void setCab(String cab) {
        this.cab = cab;
    }
}
