package com.velvonia.model.networking.services.getInfoATM;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Request of getInfoATMSimulation, the simulation of a cardless operation at an ATM. Its callers
 * send no field, so the body is {}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetInfoATMSimulation {
}
