/*
 * Maps a JSON object with nine named properties, eight strings and a nested Indirizzo, to Java
 * fields and back through Jackson. Each key is bound by matching @JsonProperty annotations on the
 * field, getter and setter. The class-level annotations set the output order and drop null values.
 * Any key the class does not declare is stored in a side map and written back after the declared
 * keys, so reading and then writing an object keeps properties this class does not model.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.f24.f24_frequent_operation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.context.Indirizzo;

import java.util.HashMap;
import java.util.Map;

/**
 * Null fields are left out when writing, so an unset field produces no key rather than "key":
 * null. When reading, an absent key leaves its field null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codice",
        "denominazione",
        "indirizzo",
        "abi",
        "telefono",
        "numeroFax",
        "codiceContesto",
        "codiceClasseGerarchica",
        "descrizione"
})
public class Filiale {

    // The field, its getter and its setter all carry this same key name. If the JSON name changes,
    // keep all three annotations identical.
    @JsonProperty("codice")
    private String codice;
    @JsonProperty("denominazione")
    private String denominazione;
    // The nested object is read and written through the Indirizzo type's own mapping. It stays
    // null, and is omitted on output, when the key is absent.
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;
    @JsonProperty("abi")
    private String abi;
    @JsonProperty("telefono")
    private String telefono;
    @JsonProperty("numeroFax")
    private String numeroFax;
    @JsonProperty("codiceContesto")
    private String codiceContesto;
    @JsonProperty("codiceClasseGerarchica")
    private String codiceClasseGerarchica;
    @JsonProperty("descrizione")
    private String descrizione;
    // @JsonIgnore keeps the map itself from being written as an "additionalProperties" key. Its
    // entries are exposed through the any-getter instead. The map is created eagerly so the
    // any-setter never writes into a null map.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    @JsonProperty("denominazione")
    public String getDenominazione() {
        return denominazione;
    }

    @JsonProperty("denominazione")
    public void setDenominazione(String denominazione) {
        this.denominazione = denominazione;
    }

    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("telefono")
    public String getTelefono() {
        return telefono;
    }

    @JsonProperty("telefono")
    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    @JsonProperty("numeroFax")
    public String getNumeroFax() {
        return numeroFax;
    }

    @JsonProperty("numeroFax")
    public void setNumeroFax(String numeroFax) {
        this.numeroFax = numeroFax;
    }

    @JsonProperty("codiceContesto")
    public String getCodiceContesto() {
        return codiceContesto;
    }

    @JsonProperty("codiceContesto")
    public void setCodiceContesto(String codiceContesto) {
        this.codiceContesto = codiceContesto;
    }

    @JsonProperty("codiceClasseGerarchica")
    public String getCodiceClasseGerarchica() {
        return codiceClasseGerarchica;
    }

    @JsonProperty("codiceClasseGerarchica")
    public void setCodiceClasseGerarchica(String codiceClasseGerarchica) {
        this.codiceClasseGerarchica = codiceClasseGerarchica;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    // Returns the live map rather than a copy, so a caller that adds or removes entries changes
    // what is serialized. Jackson writes each entry as a top-level key after the declared
    // properties.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for every incoming key that matches no declared property. If such a
    // key repeats, put keeps only the last value. For example, {"codice":"X","extra":1} sets
    // codice and stores extra→1, and writing the object emits codice and then extra.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
