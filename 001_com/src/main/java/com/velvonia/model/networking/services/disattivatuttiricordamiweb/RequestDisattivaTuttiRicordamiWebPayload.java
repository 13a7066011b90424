package com.velvonia.model.networking.services.disattivatuttiricordamiweb;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of disattivatuttiricordamiweb.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestDisattivaTuttiRicordamiWebPayload {

}
