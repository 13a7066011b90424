package com.velvonia.model.networking.services.revokeInPayment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Branch of an account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Filiale {

}
