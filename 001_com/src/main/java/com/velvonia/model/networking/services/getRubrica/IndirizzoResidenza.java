/*
 * Residence address of six strings, nested in each rubrica contact under indirizzoResidenza.
 * Jackson maps each JSON key to the field of the same name through the annotated setters, writes
 * the keys in the listed order and leaves null ones out when serializing.
 */
package com.velvonia.model.networking.services.getRubrica;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unlike ImgFromNet and the response classes, this class declares no ignoreUnknown. Whether an
 * extra address key fails deserialization therefore depends on the ObjectMapper's configuration.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "localita",
    "cap",
    "comune",
    "indirizzo",
    "nazione",
    "provincia"
})
public class IndirizzoResidenza {

    // region Properties

    @JsonProperty("localita")
    private String localita;
    // cap is a String, so leading zeros in a postal code are kept; no format is checked.
    @JsonProperty("cap")
    private String cap;
    @JsonProperty("comune")
    private String comune;
    @JsonProperty("indirizzo")
    private String indirizzo;
    @JsonProperty("nazione")
    private String nazione;
    @JsonProperty("provincia")
    private String provincia;

    // endregion Properties

    // region Getters and Setters

    @JsonProperty("localita")
    public void setLocalita(String localita) {
        this.localita = localita;
    }

    @JsonProperty("cap")
    public void setCap(String cap) {
        this.cap = cap;
    }

    @JsonProperty("comune")
    public void setComune(String comune) {
        this.comune = comune;
    }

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

    // The getters return the stored values unchanged, and null for any key missing from the JSON.
    public String getProvincia() {
        return provincia;
    }

    public String getNazione() {
        return nazione;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public String getComune() {
        return comune;
    }

    public String getCap() {
        return cap;
    }

    public String getLocalita() {
        return localita;
    }

    // endregion Getters and Setters

}
