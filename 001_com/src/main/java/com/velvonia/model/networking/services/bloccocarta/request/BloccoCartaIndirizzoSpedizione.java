package com.velvonia.model.networking.services.bloccocarta.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The address the new card is sent to.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BloccoCartaIndirizzoSpedizione {

    @JsonProperty("indirizzo")
    private String indirizzo;

    @JsonProperty("comune")
    private String comune;

    @JsonProperty("provincia")
    private String provincia;

    @JsonProperty("cap")
    private String cap;

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public void setComune(String comune) {
        this.comune = comune;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }
}
