/*
 * Error event for the average-expenses service; it passes an integer code and a message to
 * ErrorNetwork.
 */
package com.velvonia.model.networking.services.getmyaverageexpanses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetMyAverageExpenses extends ErrorNetwork {

   public ErrorGetMyAverageExpenses() {
   }

   /**
    * A message-only error takes the GENERIC code.
    */
   public ErrorGetMyAverageExpenses(String message) {
      super(GENERIC, message);
   }

   public ErrorGetMyAverageExpenses(int errorCode, String errorMessage) {
      super(errorCode, errorMessage);
   }
}
