package com.velvonia.model.networking.services.verifyuserprofileinformation.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Residence address of the customer sent for the profile check and update: street, house number,
 * province, town, postcode, country, hamlet and the geographic zone code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceZonaGeografica",
        "indirizzo",
        "numeroCivico",
        "provincia",
        "comune",
        "cap",
        "nazione",
        "frazione"
})
public class DatiAnagraficiResidenza {

    @JsonProperty("codiceZonaGeografica")
    private String codiceZonaGeografica;

    @JsonProperty("indirizzo")
    private String indirizzo;

    @JsonProperty("numeroCivico")
    private String numeroCivico;

    @JsonProperty("provincia")
    private String provincia;

    @JsonProperty("comune")
    private String comune;

    @JsonProperty("cap")
    private String cap;

    @JsonProperty("nazione")
    private String nazione;

    @JsonProperty("frazione")
    private String frazione;

    public DatiAnagraficiResidenza() {
    }

    @JsonProperty("codiceZonaGeografica")
    public void setCodiceZonaGeografica(String codiceZonaGeografica) {
        this.codiceZonaGeografica = codiceZonaGeografica;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("numeroCivico")
    public void setNumeroCivico(String numeroCivico) {
        this.numeroCivico = numeroCivico;
    }

    @JsonProperty("provincia")
    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    @JsonProperty("comune")
    public void setComune(String comune) {
        this.comune = comune;
    }

    @JsonProperty("cap")
    public void setCap(String cap) {
        this.cap = cap;
    }

    @JsonProperty("nazione")
    public void setNazione(String nazione) {
        this.nazione = nazione;
    }

    @JsonProperty("frazione")
    public void setFrazione(String frazione) {
        this.frazione = frazione;
    }
}
