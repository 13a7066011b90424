/*
 * Request body for the photo lookup holding only the contact id; Jackson writes it as a single
 * idContatto property and drops that property when null, leaving an empty object.
 */
package com.velvonia.model.networking.services.cercaFotoContatto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idContatto"
        })
public class PayloadCercaFotoContatto {

    @JsonProperty("idContatto")
    private String idContatto;

    @JsonProperty("idContatto")
    public String getidContatto() {
        return idContatto;
    }

    @JsonProperty("idContatto")
    public void setidContatto(String idContatto) {
        this.idContatto = idContatto;
    }

}
