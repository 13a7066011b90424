/*
 * Error type for the wallet-insert confirmation call: it ignores unknown JSON fields when read and
 * passes code and message to ErrorNetwork, using GENERIC when only a message is given.
 */
package com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletConfirmation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorInsertWalletConfirmation extends ErrorNetwork {

     public ErrorInsertWalletConfirmation() {
          super();
     }

     public ErrorInsertWalletConfirmation(String message) {
          super(GENERIC, message);
     }

     public ErrorInsertWalletConfirmation(int code, String message) {
          super(code, message);
     }
}
