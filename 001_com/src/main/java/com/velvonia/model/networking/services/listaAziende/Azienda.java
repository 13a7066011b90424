/*
 * Holds one company entry of the list response: short name, SIA code, full name and the
 * subscription types it offers. With no setters, Jackson fills the private fields directly through
 * their @JsonProperty annotations. Unknown keys are skipped on read, and null fields are left out
 * on write.
 */
package com.velvonia.model.networking.services.listaAziende;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
    "nome",
    "codiceSia",
    "nomeCompleto",
    "listaTipiAbbonamento"
})
public class Azienda {

    @JsonProperty("nome")
    private String nome;

    @JsonProperty("codiceSia")
    private String codiceSia;

    @JsonProperty("nomeCompleto")
    private String nomeCompleto;

    // Starts as an empty list, so the getter returns an empty list rather than null when the key
    // is absent from the JSON.
    @JsonProperty("listaTipiAbbonamento")
    private List<TipoAbbonamento> listaTipiAbbonamento = new ArrayList<TipoAbbonamento>();


    /**
     * 
     * @return The nome
     */
    @JsonProperty("nome")
    public String getNome() {
        return nome;
    }

    /**
     * 
     * @return The codiceSia
     */
    @JsonProperty("codiceSia")
    public String getCodiceSia() {
        return codiceSia;
    }

    /**
     * 
     * @return The nomeCompleto
     */
    @JsonProperty("nomeCompleto")
    public String getNomeCompleto() {
        return nomeCompleto;
    }

    /**
     * 
     * @return The listaTipiAbbonamento
     */
    @JsonProperty("listaTipiAbbonamento")
    public List<TipoAbbonamento> getListaTipiAbbonamento() {
        return listaTipiAbbonamento;
    }


}
