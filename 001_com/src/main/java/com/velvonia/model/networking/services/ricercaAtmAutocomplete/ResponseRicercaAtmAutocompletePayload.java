/*
 * Jackson model for the decoded payload of the ATM autocomplete response, holding the list of
 * matching entries.
 */
package com.velvonia.model.networking.services.ricercaAtmAutocomplete;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "listaAtmAutocomplete"
})
public class ResponseRicercaAtmAutocompletePayload {
    // Starts as an empty list, so the getter returns an empty list rather than null when the
    // setter is never called.
    @JsonProperty("listaAtmAutocomplete")
    private List<listaAtmAutocomplete> listaAtmAutocomplete = new ArrayList<>();

    /**
     * @return The listaAtmAutocomplete
     */
    @JsonProperty("listaAtmAutocomplete")
    public List<listaAtmAutocomplete> getListaAtmAutocomplete() {
        return listaAtmAutocomplete;
    }

    /**
     * @param listaAtmAutocomplete The listaAtmAutocomplete
     */
    @JsonProperty("FilialiAutocomplete")
    public void setListaAtmAutocomplete(List<listaAtmAutocomplete> listaAtmAutocomplete) {
        // This setter is bound to the JSON key FilialiAutocomplete, not the field's key; a null
        // argument replaces the default empty list.
        this.listaAtmAutocomplete = listaAtmAutocomplete;
    }
}
