/*
 * Gathers the form field names, servlet paths and error texts used by the pin-code requests.
 */
package com.welrotec.pinbyapp.util;

/**
 * this class is hold various different constants which are required at many different points in the library
 *
 */
public class Constant {
	
	;
	/**
	 * These are the parameter names for the GetPIN POST body; the notify body writes its names as
	 * literals.
	 */
	public static final String ac = "ac";
	public static final String uniqueId="uniqueId";
	public static final String bankId="bankId";
	public static final String timestamp = "timestamp";
	public static final String hash = "hash";
	public static final String rsa_public_key = "rsaPublicKey";
	public static final String sessionId = "sessionId";
	public static final String status = "status";
	/**
	 * The servlet name is appended directly to hostURL, so hostURL must already end with its path
	 * separator.
	 */
	public static final String GET_PIN_SERVLET="GetPIN.htm";
    public static final String NOTIFY_SERVLET="Notify.htm";
    public static final String SDK_VERSION = "1.2.0";
    /**
     * Each message pairs with the code in its name, and the requests set both together; for
     * example, a null input gives 90000.
     */
    public static final String ERROR_90000 = "Input Paraemtres NULL";
    public static final String ERROR_90001 = "NO Network";
    public static final String ERROR_90002 = "Received Data NULL";
    public static final String ERROR_90003 = "Received Data Format not good";
    public static final String ERROR_90004 = "Issues Generating/Recovering RSA Keys";
    public static final String ERROR_90005 = "Problem during data decryption or data decoded";
    public static final String ERROR_90006 = "Request Failed";
   

}
