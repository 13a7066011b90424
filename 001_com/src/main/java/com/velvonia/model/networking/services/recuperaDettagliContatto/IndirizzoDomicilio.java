/*
 * Models a domicile address as four strings (comune, provincia, nazione, indirizzo), in the shape
 * found under the domicilio key of an Operazione.
 */
package com.velvonia.model.networking.services.recuperaDettagliContatto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reading ignores unknown keys. Writing omits null fields and emits the four keys in the listed
 * order, which here matches the declaration order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "comune",
        "provincia",
        "nazione",
        "indirizzo"
})

public class IndirizzoDomicilio {

    @JsonProperty("comune")
    private String comune;
    @JsonProperty("provincia")
    private String provincia;
    @JsonProperty("nazione")
    private String nazione;
    @JsonProperty("indirizzo")
    private String indirizzo;


    public String getComune() {
        return comune;
    }
    public String getProvincia() {
        return provincia;
    }
    public String getNazione() {
        return nazione;
    }
    public String getIndirizzo() {
        return indirizzo;
    }

    // Each setter's annotation names the same key as its field, so Jackson treats field and setter
    // as one property. A key missing from the JSON leaves its field null.
    @JsonProperty("indirizzo")
    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }


    @JsonProperty("nazione")
    public void setNazione(String nazione) {
        this.nazione = nazione;
    }
    @JsonProperty("provincia")
    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    @JsonProperty("comune")
    public void setComune(String comune) {
        this.comune = comune;
    }

}
