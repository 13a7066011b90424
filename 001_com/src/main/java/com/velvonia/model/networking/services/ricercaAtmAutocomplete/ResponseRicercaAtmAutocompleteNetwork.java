package com.velvonia.model.networking.services.ricercaAtmAutocomplete;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of ricercaAtmAutocomplete.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRicercaAtmAutocompleteNetwork {

}
