/*
 * Simulation payload that nests one contact under the "contatto" key. The key is left out when the
 * contact is null.
 */
package com.velvonia.model.networking.services.certifyContactSimulation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "contatto"
})
public class PayloadCertificaSimulation
{
    // There is no getter, so the @JsonProperty on this private field is what lets Jackson
    // serialize it.
    @JsonProperty("contatto")
    private ContattoForNetwork contatto;

    /**
     * @param contatto The contatto
     */
    @JsonProperty("contatto")
    public void setContatto(ContattoForNetwork contatto)
    {
        this.contatto = contatto;
    }
}
