/*
 * Error event for the e-PIN execution request, carrying a code and a description; the one-argument
 * constructor uses GENERIC, and unknown JSON fields are skipped when parsing.
 */
package com.velvonia.model.networking.services.richiestaepinexecution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorRichiestaEPinExecution extends ErrorNetwork {
  public ErrorRichiestaEPinExecution() {
  }

  public ErrorRichiestaEPinExecution(String description) {
    super(GENERIC, description);
  }

  public ErrorRichiestaEPinExecution(int code, String description) {
    super(code, description);
  }
}
