/*
 * Error type for the e-PIN simulation call. It adds no fields to ErrorNetwork, and the
 * one-argument constructor tags the error with the GENERIC status.
 */
package com.velvonia.model.networking.services.richiestaepinsimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorRichiestaEPinSimulation extends ErrorNetwork {

  public ErrorRichiestaEPinSimulation() {
  }

  public ErrorRichiestaEPinSimulation(String message) {
    super(GENERIC, message);
  }

  public ErrorRichiestaEPinSimulation(int status, String message) {
    super(status, message);
  }
}
