package com.velvonia.model.networking.services.setproductsettingsunsecure.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The address of a branch in the product settings request. No screen fills it, so no field is
 * mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Indirizzo {

    public Indirizzo() {
    }
}
