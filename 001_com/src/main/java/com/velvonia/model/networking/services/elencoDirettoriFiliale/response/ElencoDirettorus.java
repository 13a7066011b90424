/*
 * Jackson-bound record carrying seven string fields and one nested Filiale. Reading JSON fills the
 * declared fields through the annotated setters and sends undeclared keys to additionalProperties.
 * Writing uses the getters plus the any-getter, so unknown keys are kept across a round trip. The
 * nested Filiale is read and written with its own annotations and keeps its own extra keys
 * separately from this object's map.
 */
package com.velvonia.model.networking.services.elencoDirettoriFiliale.response;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL omits any field still null when the object is written, so a record read without, say,
 * "email" is written back without that key rather than with "email":null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "matricola",
        "nome",
        "cognome",
        "email",
        "numeroTelefono",
        "codiceRuolo",
        "filiale",
        "codiceFiliale"
})
public class ElencoDirettorus {

    @JsonProperty("matricola")
    private String matricola;
    @JsonProperty("nome")
    private String nome;
    @JsonProperty("cognome")
    private String cognome;
    @JsonProperty("email")
    private String email;
    @JsonProperty("numeroTelefono")
    private String numeroTelefono;
    @JsonProperty("codiceRuolo")
    private String codiceRuolo;
    // Holds the very reference handed to the setter, with no copy, so later changes to that
    // Filiale show through here and in any JSON written from this object.
    @JsonProperty("filiale")
    private Filiale filiale;
    // Independent of filiale.getCodiceFiliale(). Nothing in this class keeps the two codes equal,
    // and either may be null while the other is set, since each comes from its own JSON key.
    @JsonProperty("codiceFiliale")
    private String codiceFiliale;

    // Collects every input key not named in the order list; it is excluded from output as a field
    // and emitted flat through the any-getter.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("matricola")
    public String getMatricola() {
        return matricola;
    }

    @JsonProperty("matricola")
    public void setMatricola(String matricola) {
        this.matricola = matricola;
    }

    @JsonProperty("nome")
    public String getNome() {
        return nome;
    }

    @JsonProperty("nome")
    public void setNome(String nome) {
        this.nome = nome;
    }

    @JsonProperty("cognome")
    public String getCognome() {
        return cognome;
    }

    @JsonProperty("cognome")
    public void setCognome(String cognome) {
        this.cognome = cognome;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.email = email;
    }

    @JsonProperty("numeroTelefono")
    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    @JsonProperty("numeroTelefono")
    public void setNumeroTelefono(String numeroTelefono) {
        this.numeroTelefono = numeroTelefono;
    }

    @JsonProperty("codiceRuolo")
    public String getCodiceRuolo() {
        return codiceRuolo;
    }

    @JsonProperty("codiceRuolo")
    public void setCodiceRuolo(String codiceRuolo) {
        this.codiceRuolo = codiceRuolo;
    }

    @JsonProperty("filiale")
    public Filiale getFiliale() {
        return filiale;
    }

    @JsonProperty("filiale")
    public void setFiliale(Filiale filiale) {
        this.filiale = filiale;
    }

    @JsonProperty("codiceFiliale")
    public String getCodiceFiliale() {
        return codiceFiliale;
    }

    @JsonProperty("codiceFiliale")
    public void setCodiceFiliale(String codiceFiliale) {
        this.codiceFiliale = codiceFiliale;
    }

    // Hands out the internal map itself, so entries a caller adds or removes are visible on the
    // next serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Called once for each unrecognised key; a key that arrives twice replaces the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
