package com.velvonia.model.networking.services.checkJiffyProfile;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Bean utilizzato per il serializing dell'Object payload
 * all'interno del request Object di chiamate come:
 *
 *  - CheckJiffyProfile
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({

})
public class PayloadJiffy {

    // This bean has no fields, so nothing from the client goes inside the payload.
    public PayloadJiffy() {
    }
}
