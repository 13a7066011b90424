/*
 * Holds six text values that Jackson reads from and writes to a JSON object under the same six key
 * names. Each value lives in a private field whose getter and setter carry the same @JsonProperty
 * name. Filiale nests one of these under its datiSoa key.
 */
package com.velvonia.model.networking.services.gestorielencogestori;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL drops a key from written JSON when its field is null. Every field here is a String, so
 * any value never set, or absent from the input, is simply left out on output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DatiSoa {

    @JsonProperty("chiave")
    private String chiave;
    @JsonProperty("descrizioneFiliale")
    private String descrizioneFiliale;
    @JsonProperty("codiceClasse")
    private String codiceClasse;
    /**
     * Both date fields are kept as raw strings, so no date parsing or format check happens here;
     * whatever text the JSON carries is stored and written back unchanged.
     */
    @JsonProperty("dataFineValidita")
    private String dataFineValidita;
    @JsonProperty("dataChiusura")
    private String dataChiusura;
    @JsonProperty("descrizioneClasse")
    private String descrizioneClasse;

    @JsonProperty("chiave")
    public String getChiave() {
        return chiave;
    }

    @JsonProperty("chiave")
    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    @JsonProperty("descrizioneFiliale")
    public String getDescrizioneFiliale() {
        return descrizioneFiliale;
    }

    @JsonProperty("descrizioneFiliale")
    public void setDescrizioneFiliale(String descrizioneFiliale) {
        this.descrizioneFiliale = descrizioneFiliale;
    }

    @JsonProperty("codiceClasse")
    public String getCodiceClasse() {
        return codiceClasse;
    }

    @JsonProperty("codiceClasse")
    public void setCodiceClasse(String codiceClasse) {
        this.codiceClasse = codiceClasse;
    }

    @JsonProperty("dataFineValidita")
    public String getDataFineValidita() {
        return dataFineValidita;
    }

    @JsonProperty("dataFineValidita")
    public void setDataFineValidita(String dataFineValidita) {
        this.dataFineValidita = dataFineValidita;
    }

    @JsonProperty("dataChiusura")
    public String getDataChiusura() {
        return dataChiusura;
    }

    @JsonProperty("dataChiusura")
    public void setDataChiusura(String dataChiusura) {
        this.dataChiusura = dataChiusura;
    }

    @JsonProperty("descrizioneClasse")
    public String getDescrizioneClasse() {
        return descrizioneClasse;
    }

    @JsonProperty("descrizioneClasse")
    public void setDescrizioneClasse(String descrizioneClasse) {
        this.descrizioneClasse = descrizioneClasse;
    }

}
