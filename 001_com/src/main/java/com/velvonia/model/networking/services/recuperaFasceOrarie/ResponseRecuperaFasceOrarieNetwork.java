package com.velvonia.model.networking.services.recuperaFasceOrarie;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of recuperaFasceOrarie.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRecuperaFasceOrarieNetwork {

}
