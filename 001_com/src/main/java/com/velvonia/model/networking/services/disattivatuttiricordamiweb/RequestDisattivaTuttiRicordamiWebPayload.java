package com.velvonia.model.networking.services.disattivatuttiricordamiweb;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of disattivatuttiricordamiweb. Nothing builds one yet, so it holds no field.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDisattivaTuttiRicordamiWebPayload {

}
