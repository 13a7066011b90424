package com.velvonia.model.networking.services.getcountries;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Body of getCountries.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetCountries {

}
