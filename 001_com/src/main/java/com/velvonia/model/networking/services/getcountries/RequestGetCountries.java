package com.velvonia.model.networking.services.getcountries;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Body of getCountries: the list needs no argument, so it serializes as {}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetCountries {

}
