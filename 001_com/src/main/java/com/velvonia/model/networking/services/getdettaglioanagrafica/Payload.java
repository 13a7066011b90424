/*
 * Response wrapper that Jackson fills with the profile details, an untyped updatedServiceProfile
 * value and the list of documents. listaDocumenti starts as an empty list, so a fresh instance
 * returns an empty list rather than null. setListaDocumenti replaces the list reference exactly as
 * given, null included.
 */
package com.velvonia.model.networking.services.getdettaglioanagrafica;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "updatedServiceProfile", "dettaglioAnagrafica", "listaDocumenti" })
public class Payload {

    // Typed as Object, so Jackson stores whatever JSON shape arrives here, such as a map, list,
    // string or number, without any check.
    @JsonProperty("updatedServiceProfile")
    private Object updatedServiceProfile;
    @JsonProperty("dettaglioAnagrafica")
    private DettaglioAnagrafica dettaglioAnagrafica;
    @JsonProperty("listaDocumenti")
    private List<Documento> listaDocumenti = new ArrayList<>();

    @JsonProperty("updatedServiceProfile")
    public Object getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    @JsonProperty("updatedServiceProfile")
    public void setUpdatedServiceProfile(Object updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    @JsonProperty("dettaglioAnagrafica")
    public DettaglioAnagrafica getDettaglioAnagrafica() {
        return dettaglioAnagrafica;
    }

    @JsonProperty("dettaglioAnagrafica")
    public void setDettaglioAnagrafica(DettaglioAnagrafica dettaglioAnagrafica) {
        this.dettaglioAnagrafica = dettaglioAnagrafica;
    }

    // Returns the list held by this payload itself, so a caller that adds or removes documents
    // changes this payload.
    @JsonProperty("listaDocumenti")
    public List<Documento> getListaDocumenti() {
        return listaDocumenti;
    }

    @JsonProperty("listaDocumenti")
    public void setListaDocumenti(List<Documento> listaDocumenti) {
        this.listaDocumenti = listaDocumenti;
    }
}
