/*
 * Payload of the add-contact request, holding one ContattoForNetwork that Jackson writes under the
 * key contatto; the getter has no annotation, but the field's annotation already names the key.
 */
package com.velvonia.model.networking.services.aggiungiContatto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;

@JsonPropertyOrder(value = {"contatto"})
public class RequestAggiungiContattoPayload {

    @JsonProperty("contatto")
    private ContattoForNetwork contatto;

    @JsonProperty("contatto")
    public void setContatto(ContattoForNetwork contatto) {
        this.contatto = contatto;
    }

    public ContattoForNetwork getContatto() {
        return contatto;
    }

    public RequestAggiungiContattoPayload() {
    }


}
