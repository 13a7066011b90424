/*
 * Inner body of the giroconto request, holding idOrdinante, idBeneficiario, impOperazione and the
 * isVerifica flag; the fields are set once in the constructor and have no getters, so Jackson
 * reaches them through their @JsonProperty annotations.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RequestGirocontoPayload {

    @JsonProperty("idOrdinante")
    private String idOrdinante;

    @JsonProperty("idBeneficiario")
    private String idBeneficiario;

    /**
     * impOperazione stays a String, so it is sent exactly as the caller formatted it, with no
     * number conversion.
     */
    @JsonProperty("impOperazione")
    private String impOperazione;

    /**
     * Because this is a Boolean, a null value leaves the key out entirely rather than sending
     * false.
     */
    @JsonProperty("isVerifica")
    private Boolean isVerifica;

    public RequestGirocontoPayload(String idOrdinante, String idBeneficiario, String impOperazione, Boolean boolVerifica) {

        this.idOrdinante = idOrdinante;
        this.idBeneficiario = idBeneficiario;
        this.impOperazione = impOperazione;
        this.isVerifica = boolVerifica;
    }
}
