package com.velvonia.model.networking.services.getcardstatusvirtuali.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * The virtual card status of a physical card. The creation screen keeps it as it comes; it reads
 * no field of it yet, so unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CardStatusO {
}
