/*
 * Holds the three string codes sent inside the request payload, with Jackson binding each field to
 * the JSON name of the same spelling.
 */
package com.velvonia.model.networking.services.esitaavviso.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Any code left null is omitted rather than written as null. For example, with only codSessione
 * set the output is a single codSessione entry.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EsitaAvvisoRequestPayload {

    @JsonProperty("codSessione")
    private String codSessione;

    @JsonProperty("codAvviso")
    private String codAvviso;

    @JsonProperty("codEsito")
    private String codEsito;

    /**
     * No args constructor for use in serialization
     */
    public EsitaAvvisoRequestPayload() {
    }

    /**
     * The argument order is session, avviso, esito. All three are Strings, so swapped arguments
     * still compile.
     */
    public EsitaAvvisoRequestPayload(String codSessione, String codAvviso, String codEsito) {
        this.codSessione = codSessione;
        this.codAvviso = codAvviso;
        this.codEsito = codEsito;
    }

    @JsonProperty("codSessione")
    public String getCodSessione() {
        return codSessione;
    }

    @JsonProperty("codSessione")
    public void setCodSessione(String codSessione) {
        this.codSessione = codSessione;
    }

    @JsonProperty("codAvviso")
    public String getCodAvviso() {
        return codAvviso;
    }

    @JsonProperty("codAvviso")
    public void setCodAvviso(String codAvviso) {
        this.codAvviso = codAvviso;
    }

    @JsonProperty("codEsito")
    public String getCodEsito() {
        return codEsito;
    }

    @JsonProperty("codEsito")
    public void setCodEsito(String codEsito) {
        this.codEsito = codEsito;
    }
}
