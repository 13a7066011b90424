/*
 * Holds the payload of a successful bill-insert reply: an updatedServiceProfile string and a list
 * of Biller entries.
 */
package com.velvonia.model.networking.services.insertBolletteInScadenza;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.cbill.getlistabiller.Biller;

import java.util.ArrayList;
import java.util.List;

/**
 * NON_NULL omits null fields when writing. The order annotation is empty, so Jackson's default
 * property order applies.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
})
public class ResponseInsertBollettaInScadenzaPayload {

    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;
    // Starts as an empty ArrayList, so a reply without listaBiller yields an empty list rather
    // than null. An explicit null in the JSON, or setListaBiller(null), still replaces it with
    // null.
    @JsonProperty("listaBiller")
    private List<Biller> listaBiller = new ArrayList<Biller>();

    /**
     * @return The updatedServiceProfile
     */
    public String getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    /**
     * @param updatedServiceProfile The updatedServiceProfile
     */
    public void setUpdatedServiceProfile(String updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    /**
     * @return The listaBiller
     */
    public List<Biller> getListaBiller() {
        return listaBiller;
    }

    /**
     * @param listaBiller The listaBiller
     */
    public void setListaBiller(List<Biller> listaBiller) {
        this.listaBiller = listaBiller;
    }

}
