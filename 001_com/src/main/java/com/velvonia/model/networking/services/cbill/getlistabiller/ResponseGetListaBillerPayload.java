/*
 * Holds the payload of the biller-list response: a list of Biller items, empty by default and
 * replaceable, with access by position.
 */
package com.velvonia.model.networking.services.cbill.getlistabiller;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Sezione payload delle informazioni ritornate dopo
 * una chiamata ai servizi GetListaBiller
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({

})
public class ResponseGetListaBillerPayload {

    @JsonProperty("listaBiller")
    private List<Biller> listaBiller = new ArrayList<Biller>();

    public List<Biller> getListaBiller() {
        return listaBiller;
    }

    public void setListaBiller(final List<Biller> pListaBiller) {
        listaBiller = pListaBiller;
    }

    // Reads the list directly, so an index outside 0 to size-1 throws IndexOutOfBoundsException.
    public Biller getItemAtPosition(final int pPosition) {
        return listaBiller.get(pPosition);
    }
}
