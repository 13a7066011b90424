/*
 * Payload of the alert-list response: two Avviso lists named for personal and bank alerts, and two
 * Paginazione objects, paginazioneP and paginazioneB. Each field is null when its JSON property is
 * absent, and unknown properties are ignored. The constructor stores the list references it is
 * given, and the getters return the stored references directly, so changes a caller makes to a
 * returned list are seen by this object.
 */
package com.velvonia.model.networking.services.listaavvisi.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"listaAvvisiPersonali", "listaAvvisiBanca", "paginazioneP", "paginazioneB"})
public class ListaAvvisiResponsePayload {

    // Each element is an Avviso, so its setTipoAvviso check and debug log run once per alert
    // during deserialization.
    @JsonProperty("listaAvvisiPersonali")
    private List<Avviso> listaAvvisiPersonali;
    @JsonProperty("listaAvvisiBanca")
    private List<Avviso> listaAvvisiBanca;
    // Left null, not zero-filled, when the JSON has no paginazioneP, unlike the primitive counter
    // inside Paginazione.
    @JsonProperty("paginazioneP")
    private Paginazione paginazioneP;
    @JsonProperty("paginazioneB")
    private Paginazione paginazioneB;

    /**
     * No args constructor for use in serialization
     *
     */
    public ListaAvvisiResponsePayload() {
    }

    // Keeps the passed lists as they are, with no copy and no null check.
    public ListaAvvisiResponsePayload(List<Avviso> listaAvvisiPersonali, List<Avviso> listaAvvisiBanca, Paginazione paginazioneP, Paginazione paginazioneB) {
        this.listaAvvisiPersonali = listaAvvisiPersonali;
        this.listaAvvisiBanca = listaAvvisiBanca;
        this.paginazioneP = paginazioneP;
        this.paginazioneB = paginazioneB;
    }

    @JsonProperty("listaAvvisiPersonali")
    public List<Avviso> getListaAvvisiPersonali() {
        return listaAvvisiPersonali;
    }

    @JsonProperty("listaAvvisiPersonali")
    public void setListaAvvisiPersonali(List<Avviso> listaAvvisiPersonali) {
        this.listaAvvisiPersonali = listaAvvisiPersonali;
    }

    @JsonProperty("listaAvvisiBanca")
    public List<Avviso> getListaAvvisiBanca() {
        return listaAvvisiBanca;
    }

    @JsonProperty("listaAvvisiBanca")
    public void setListaAvvisiBanca(List<Avviso> listaAvvisiBanca) {
        this.listaAvvisiBanca = listaAvvisiBanca;
    }

    @JsonProperty("paginazioneP")
    public Paginazione getPaginazioneP() {
        return paginazioneP;
    }

    @JsonProperty("paginazioneP")
    public void setPaginazioneP(Paginazione paginazioneP) {
        this.paginazioneP = paginazioneP;
    }

    @JsonProperty("paginazioneB")
    public Paginazione getPaginazioneB() {
        return paginazioneB;
    }

    @JsonProperty("paginazioneB")
    public void setPaginazioneB(Paginazione paginazioneB) {
        this.paginazioneB = paginazioneB;
    }
}
