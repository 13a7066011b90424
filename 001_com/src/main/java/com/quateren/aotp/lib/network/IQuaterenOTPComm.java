package com.quateren.aotp.lib.network;

import java.util.Hashtable;

/**
 * Public interface for the client to use the provisioning capabilities for QuaterenOTP. This is the main
 * interface for client to use provisioning capabilities.
 */
public interface IQuaterenOTPComm {
  /**
   * These strings are both the Hashtable keys and the values exchanged with clients, so clients
   * must use the constants. REQTYPE_PROVISION is also the "reqtype" value sent to the server in
   * part 1.
   */
  public static final String REQTYPE_PROVISION = "provisioning";
  public static final String REQTYPE_RESET = "softsync";
  public static final String REQTYPE_UPLOADKEYS = "uploadkeys";
  public static final String STATUS_SUCCESS = "success";
  /**
   * STATUS_FAILURE is "fail". It is a different string from the server status "failure" that
   * isFailure checks.
   */
  public static final String STATUS_FAILURE = "fail";
  public static final String STATUS_WARN = "warn";
  public static final String DLTA = "DLTA";
  public static final String ACCOUNT = "ACCOUNT_OBJ";
  public static final String ACCOUNTKEY = "ACCOUNT_KEY";
  public static final String URL = "URL";
  public static final String ACCOUNTID = "USER_ID";
  public static final String ACTCODE = "ACTIVATION_CODE";
  /**
   * The key text is "CONN_OBJEC" exactly as written, so clients must pass the constant rather than
   * a spelled-out name.
   */
  public static final String CONNOBJ = "CONN_OBJEC";
  public static final String REQUESTTYPE = "REQUESTTYPE";
  public static final String PINTYPE = "PIN_TYPE";
  public static final String PINVALUE = "PIN_VALUE";
  public static final String MINPINLENGTH = "MINPINLENGTH";
  public static final String STATE = "CALLBACK_STATE";
  public static final String DONE = "CB_STATE_DONE";
  public static final String PINREQUIRED = "CB_STATE_PINREQUIRED";
  public static final String ERR_CODE = "ERR_CODE";
  public static final String ERR_MSG = "ERR_MSG";
  /**
   * The platform message travels under the key "INTERNAL_ERROR", not "PLATFORM_MSG".
   */
  public static final String PLATFORM_MSG = "INTERNAL_ERROR";
  public static final String XML = "XML";

  /**
   * Creates a request for provisioning the account. Without a request type this is the first part of
   * two part provisioning - where request is made to the Server to authenticate the user. With a
   * request type it completes provisioning using the server response and the PIN.
   * <Hashtable> dataFromClient. Client has to supply the Hashtable. <p>
   * 
   * It maps to the following list of keys: <br>
   * 1. REQUESTTYPE - Type of Request. Empty for the first part of provisioning. <br>
   * 2. URL - End point URL for the request. <br>
   * 3. ACCOUNTID - Id used for provisioning. Mandatory attribute. <br>
   * 4. ACTIVATION_CODE - Activation code to be used for provisioning. Mandatory attribute. <br>
   * 5. PIN_VALUE - Pin value entered by the end user for pin required state. <br>
   * 6. PIN_TYPE - Type of pin. <br>
   * 7. MINPINLENGTH - Minimum length of the pin. <br>
   * 8. XML - Server response received for the pin required state. <br>
   * 9. CONNOBJ - This holds the URL Connection object of the end point <br>
   * 
   * Client has to implement the callback method to receive the response.
   * 
   * @param dataFromClient Hashtable contains the data provided by the client
   * @throws QuaterenOTPCommException The exception is raised if the method parameters do not follow the
   *           correct format or null. If the request could not be created this exception is passed.
   *           It contains the error code and the detail message.
   */
  public void provisionRequest(Hashtable dataFromClient) throws QuaterenOTPCommException;

  /**
   * Registers the callback with Library.
   * 
   * @param callback holds the callback object of Application.
   * @throws QuaterenOTPCommException if the callback cannot be registered.
   */
  public void setCallback(IQuaterenAppCallback callback) throws QuaterenOTPCommException;

  /**
   * Send synchronization request to the server. Client has to provide valid Hashtable in argument.
   * 
   * @param componentData Hashtable with appropriate data.
   * @throws QuaterenOTPCommException exception is thrown if the method parameters do not follow the
   *           correct format or null. If the request could not be send under the current context an
   *           exception is thrown. It contains the error code and the detail message.
   */
  public void syncRequest(Hashtable componentData) throws QuaterenOTPCommException;
}
