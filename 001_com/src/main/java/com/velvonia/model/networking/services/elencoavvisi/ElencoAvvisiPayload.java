/*
 * Jackson-mapped data holder for the payload of the elencoAvvisi reply. It carries five long
 * counters, an untyped updatedServiceProfile value and a list of ListaAvvisiHeader entries. When
 * an ElencoAvvisiResponse is deserialized, its payload field is built as this type through the
 * annotated setters. ElencoAvvisiResponse.isSafeAvvisiCounter reads the avvisi counter from here.
 * There is no logic beyond getters and setters.
 */
package com.velvonia.model.networking.services.elencoavvisi;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL only drops null values when serializing, so updatedServiceProfile and listaAvvisiHeader
 * can be left out. The long counters are primitives and are always written, as 0 when never set.
 * The property order fixes the key order in the output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"updatedServiceProfile", "ricordamiDi", "vorrei", "archivio", "avvisi", "chatGestore", "listaAvvisiHeader"})
public class ElencoAvvisiPayload {

    // Typed as Object, so Jackson binds whatever JSON shape arrives (map, list, string or number)
    // without a fixed class, and readers must check the runtime type.
    @JsonProperty("updatedServiceProfile")
    private Object updatedServiceProfile;

    @JsonProperty("ricordamiDi")
    private long ricordamiDi;

    @JsonProperty("vorrei")
    private long vorrei;

    @JsonProperty("archivio")
    private long archivio;

    // This is the counter that isSafeAvvisiCounter tests for a value above 0.
    @JsonProperty("avvisi")
    private long avvisi;

    @JsonProperty("chatGestore")
    private long chatGestore;

    // Starts as an empty ArrayList, so the getter returns an empty list rather than null when the
    // JSON has no listaAvvisiHeader key. An explicit null through the setter replaces it with
    // null.
    @JsonProperty("listaAvvisiHeader")
    private List<ListaAvvisiHeader> listaAvvisiHeader = new ArrayList<>();


    @JsonProperty("updatedServiceProfile")
    public Object getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    @JsonProperty("updatedServiceProfile")
    public void setUpdatedServiceProfile(Object updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    @JsonProperty("ricordamiDi")
    public long getRicordamiDi() {
        return ricordamiDi;
    }

    @JsonProperty("ricordamiDi")
    public void setRicordamiDi(long ricordamiDi) {
        this.ricordamiDi = ricordamiDi;
    }

    @JsonProperty("vorrei")
    public long getVorrei() {
        return vorrei;
    }

    @JsonProperty("vorrei")
    public void setVorrei(long vorrei) {
        this.vorrei = vorrei;
    }

    @JsonProperty("archivio")
    public long getArchivio() {
        return archivio;
    }

    @JsonProperty("archivio")
    public void setArchivio(long archivio) {
        this.archivio = archivio;
    }

    @JsonProperty("avvisi")
    public long getAvvisi() {
        return avvisi;
    }

    @JsonProperty("avvisi")
    public void setAvvisi(long avvisi) {
        this.avvisi = avvisi;
    }

    @JsonProperty("chatGestore")
    public long getChatGestore() {
        return chatGestore;
    }

    @JsonProperty("chatGestore")
    public void setChatGestore(long chatGestore) {
        this.chatGestore = chatGestore;
    }

    // Returns the list held in the field, not a new list, so callers that change it change this
    // payload.
    @JsonProperty("listaAvvisiHeader")
    public List<ListaAvvisiHeader> getListaAvvisiHeader() {
        return listaAvvisiHeader;
    }

    // Stores the reference as given; null is accepted and then returned by the getter.
    @JsonProperty("listaAvvisiHeader")
    public void setListaAvvisiHeader(List<ListaAvvisiHeader> listaAvvisiHeader) {
        this.listaAvvisiHeader = listaAvvisiHeader;
    }

}
