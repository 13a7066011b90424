package com.velvonia.model.networking.services.ricercaAtmAutocomplete;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of ricercaAtmAutocomplete.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestRicercaAtmAutocompletePayload {

}
