/*
 * Error type for the wallet-insert simulation call: unknown JSON fields are ignored, and a
 * message-only error gets the GENERIC code from ErrorNetwork.
 */
package com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorInsertWalletSimulation extends ErrorNetwork{

     public ErrorInsertWalletSimulation() {
          super();
     }

     public ErrorInsertWalletSimulation(String message) {
          super(GENERIC, message);
     }

     public ErrorInsertWalletSimulation(int code, String message) {
          super(code, message);
     }
}
