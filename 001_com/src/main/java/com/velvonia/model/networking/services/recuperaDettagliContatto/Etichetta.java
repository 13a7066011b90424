/*
 * Models one label attached to a contact, read by Jackson from an element of the elencoEtichette
 * array, with four string fields: id, name, colour and category.
 */
package com.velvonia.model.networking.services.recuperaDettagliContatto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown keys are ignored on read and null fields are dropped on write. Output follows the listed
 * order, so categoria is written last even though it is declared first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idEtichetta",
        "nome",
        "colore",
        "categoria"
})

public class Etichetta {


    @JsonProperty("categoria")
    private String categoria;

    @JsonProperty("colore")
    private String colore;
    @JsonProperty("nome")
    private String nome;
    @JsonProperty("idEtichetta")
    private String idEtichetta;


    public String getCategoria() {
        return categoria;
    }
    public String getColore() {
        return colore;
    }
    public String getNome() {
        return nome;
    }

    public String getIdEtichetta() {
        return idEtichetta;
    }

    // The setters carry explicit key annotations while the getters rely on Jackson's bean naming,
    // and both resolve to the same four keys; a missing key leaves its field null.
    @JsonProperty("idEtichetta")
    public void setIdEtichetta(String idEtichetta) {
        this.idEtichetta = idEtichetta;
    }

    @JsonProperty("nome")
    public void setNome(String nome) {
        this.nome = nome;
    }

    @JsonProperty("colore")
    public void setColore(String colore) {
        this.colore = colore;
    }

    @JsonProperty("categoria")
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

}
