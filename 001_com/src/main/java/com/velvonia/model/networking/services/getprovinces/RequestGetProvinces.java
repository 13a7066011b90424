package com.velvonia.model.networking.services.getprovinces;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Request of getProvinces, the Italian provinces. It carries no field and is sent as {}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetProvinces {
}
