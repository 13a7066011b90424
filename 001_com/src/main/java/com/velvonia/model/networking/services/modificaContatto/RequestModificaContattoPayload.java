/*
 * Wraps one contact under the key contatto inside the request payload.
 */
package com.velvonia.model.networking.services.modificaContatto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
        "contatto"
})
public class RequestModificaContattoPayload {

    // There is no getter, so Jackson writes the contact by reading this annotated private field
    // directly.
    @JsonProperty("contatto")
    private ContattoForNetwork contatto;

    @JsonProperty("contatto")
    public void setContatto(ContattoForNetwork contatto) {
        this.contatto = contatto;
    }


}
