/*
 * Maps an F23 payment request: delega, filiale and filialeProvincia, idOperazione, two
 * Contribuente slots and a ModuloDatiVersamento block, with nested objects held by reference.
 * Contribuente and ModuloDatiVersamento resolve from this same package, since no import names
 * them. Unknown keys go to additionalProperties on read and are written back flat on output, so a
 * read-then-write keeps them.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Output starts with delega and the filiale fields and ends with the nested moduloDatiVersamento,
 * independent of the field order below. Any null field, for example an unset contribuenteDue, is
 * omitted.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "delega",
        "filiale",
        "filialeProvincia",
        "idOperazione",
        "contribuenteUno",
        "contribuenteDue",
        "moduloDatiVersamento"
})

public class F23 {


    // The two Contribuente slots are independent: setting one never touches the other, and either
    // may stay null.
    @JsonProperty("contribuenteDue")
    private Contribuente contribuenteDue;
    @JsonProperty("contribuenteUno")
    private Contribuente contribuenteUno;
    @JsonProperty("delega")
    private String delega;
    @JsonProperty("filiale")
    private String filiale;
    @JsonProperty("filialeProvincia")
    private String filialeProvincia;
    @JsonProperty("idOperazione")
    private String idOperazione;
    // Held by reference, so changes made through the caller's instance after setting it appear in
    // this object's output.
    @JsonProperty("moduloDatiVersamento")
    private ModuloDatiVersamento moduloDatiVersamento;

    // Starts empty and fills only with keys that match none of the seven named properties.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("delega")
    public String getDelega() {
        return delega;
    }

    @JsonProperty("delega")
    public void setDelega(String delega) {
        this.delega = delega;
    }

    @JsonProperty("filiale")
    public String getFiliale() {
        return filiale;
    }

    @JsonProperty("filiale")
    public void setFiliale(String filiale) {
        this.filiale = filiale;
    }

    @JsonProperty("filialeProvincia")
    public String getFilialeProvincia() {
        return filialeProvincia;
    }

    @JsonProperty("filialeProvincia")
    public void setFilialeProvincia(String filialeProvincia) {
        this.filialeProvincia = filialeProvincia;
    }

    @JsonProperty("idOperazione")
    public String getIdOperazione() {
        return idOperazione;
    }

    @JsonProperty("idOperazione")
    public void setIdOperazione(String idOperazione) {
        this.idOperazione = idOperazione;
    }

    @JsonProperty("contribuenteUno")
    public Contribuente getContribuenteUno() {
        return contribuenteUno;
    }

    @JsonProperty("contribuenteUno")
    public void setContribuenteUno(Contribuente contribuenteUno) {
        this.contribuenteUno = contribuenteUno;
    }

    @JsonProperty("contribuenteDue")
    public Contribuente getContribuenteDue() {
        return contribuenteDue;
    }

    @JsonProperty("contribuenteDue")
    public void setContribuenteDue(Contribuente contribuenteDue) {
        this.contribuenteDue = contribuenteDue;
    }

    @JsonProperty("moduloDatiVersamento")
    public ModuloDatiVersamento getModuloDatiVersamento() {
        return moduloDatiVersamento;
    }

    @JsonProperty("moduloDatiVersamento")
    public void setModuloDatiVersamento(ModuloDatiVersamento moduloDatiVersamento) {
        this.moduloDatiVersamento = moduloDatiVersamento;
    }

    // Returns the live map rather than a copy, so callers can add entries that will be written
    // next to the named properties.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Each unknown key read is put into the map; if the same key appears twice, the later value
    // replaces the earlier one.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
