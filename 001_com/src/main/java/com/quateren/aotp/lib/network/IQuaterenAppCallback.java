package com.quateren.aotp.lib.network;

import java.util.Hashtable;

/**
 * This interface provides callback mechanism to client. Client has to implement the callback() method.
 * This method is called from Library. The type of request(provisioning, softsync) and the state of
 * current request is notified in this callback. If error occured it also returned in this call. 
 */
public interface IQuaterenAppCallback {
  
  /**
   * This method is called from OTP Library to notify the client about the status of the provisioning
   * and softsync requests. Client has to implement this method. In this method client gets data from
   * Library in a Hashtable. "REQUESTTYPE" key maps to the type of request(provisioning, softsync).
   * For provisioning, the "CALLBACK_STATE" key maps to the state (CB_STATE_DONE or
   * CB_STATE_PINREQUIRED). If the state is done, the account key can be looked up using the
   * "ACCOUNT_KEY" key. If the state is pin required, "PIN_TYPE", "MINPINLENGTH" and "XML" are given.
   * If there is an error in one of the requests, the error code is given by the "ERR_CODE" key, the
   * error message by the "ERR_MSG" key and the platform error message by the "INTERNAL_ERROR" key.
   * 
   * @param status "success" if the request succeeded, "fail" if an error occurred.
   * 
   * @param hashData The data for the request as described above.
   */
  void callback(String status, Hashtable hashData);
}
