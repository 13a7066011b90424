package com.velvonia.model.networking.services.ricercaAtmAutocomplete;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of ricercaAtmAutocomplete. Nothing builds one yet, so it holds no field and a request
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestRicercaAtmAutocompletePayload {

}
