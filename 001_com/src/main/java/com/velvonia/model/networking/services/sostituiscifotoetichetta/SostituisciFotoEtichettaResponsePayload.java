/*
 * Declares no properties, so Jackson maps it to and from an empty JSON object.
 */
package com.velvonia.model.networking.services.sostituiscifotoetichetta;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)

@JsonPropertyOrder({
})
public class SostituisciFotoEtichettaResponsePayload {

    public SostituisciFotoEtichettaResponsePayload() {
        super();
    }

}
