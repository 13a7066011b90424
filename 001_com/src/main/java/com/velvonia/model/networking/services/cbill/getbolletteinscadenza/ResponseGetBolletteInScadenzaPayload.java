/*
 * Holds the payload of the due-bills response as Jackson reads it: a service profile string and a
 * list of Bolletta items. The list starts as an empty ArrayList, so it is non-null unless null is
 * passed in; ResponseGetBolletteInScadenza.isSafeAccess still checks it.
 */
package com.velvonia.model.networking.services.cbill.getbolletteinscadenza;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.Bolletta;

import java.util.ArrayList;
import java.util.List;

/**
 * Sezione payload delle informazioni ritornate dopo
 * una chiamata ai servizi GetBolletteInScadenza
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({

})
public class ResponseGetBolletteInScadenzaPayload {

    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;

    @JsonProperty("listaBollette")
    private List<Bolletta> listaBollette = new ArrayList<Bolletta>();

    public String getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    public void setUpdatedServiceProfile(String updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    public List<Bolletta> getListaBollette() {
        return listaBollette;
    }

    // Keeps the given list reference as is, null included, replacing the default empty list.
    public void setListaBollette(final List<Bolletta> pListaBollette) {
        listaBollette = pListaBollette;
    }

}
