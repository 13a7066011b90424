package com.velvonia.model.networking.services.revokeInPayment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Branch of the ordering account of a foreign transfer revocation. No caller reads it; unknown
 * keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Filiale {

}
