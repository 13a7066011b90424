/*
 * Error event for the pre-login card-block list service; it only forwards its constructor
 * arguments to ErrorGetListCardBlock.
 */
package com.velvonia.model.networking.services.getlistcardblockprelogin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.getlistcardblock.ErrorGetListCardBlock;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetListCardBlockPrelogin extends ErrorGetListCardBlock {
   public ErrorGetListCardBlockPrelogin() {
   }

   /**
    * A message-only error uses the GENERIC code.
    */
   public ErrorGetListCardBlockPrelogin(String message) {
      super(GENERIC, message);
   }

   public ErrorGetListCardBlockPrelogin(int errorCode, String errorMessage) {
      super(errorCode, errorMessage);
   }
}
