package com.quateren.aotp.lib;

import java.util.Hashtable;

/**
 * The error object to represent the error thrown in QuaterenID OTP . 
 * <br>Helps to create and format the errors.
 * 
 */
public class Err {

    /**
     * An Un-known internal error.
     */
    public static final int E_UNKNOWN = 1;

    /**
     * Error while reading from the store.
     */
    public static final int E_STORE_READ = 12;
    
    /**
     * Error while writing to the store.
     */
    public static final int E_STORE_WRITE = 11;
    
    /**
     * Error while trying to access the store.
     */
    public static final int E_STORE_ACCESS = 14;
    
    /**
     * Error while trying to delete from the store.
     */
    public static final int E_STORE_DELETE = 13;

    /**
     * Invalid namespace
     */
    public static final int E_WRONG_URL = 31;
    
    /**
     * Invalid XML
     */
    public static final int E_WRONG_XML = 32;
    
    /**
     * Given Identifier/cardstring is invalid
     */
    public static final int E_WRONG_ID = 33;
    
    /**
     * Account is invalid/null
     */
    public static final int E_WRONG_ACCOUNT = 34;
    
    /**
     * Invalid PIN
     */
    public static final int E_WRONG_PIN = 35;
    
    /**
     * Invalid OTP Algorithim
     */
    public static final int E_WRONG_ALGO = 36;
    
    /**
     * Invalid CardString
     */
    public static final int E_WRONG_CS = 37;
    
    /**
     * Invalid Attribute and attribute value
     */
    public static final int E_WRONG_KEY = 38;

    /**
     * Invalid Connection
     */
    public static final int E_WRONG_CONNECTION_OBJ = 39;
    
    /**
     * Error while handling Device lock
     */
    public static final int E_PROC_DEVLOCK = 41;
    
    /**
     * Error from server in completing the corresponding request.
     */
    public static final int E_PROC_SERVER = 42;
    
    /**
     * Invalid XML. Parsing problem.
     */
    public static final int E_PROC_XML = 43;
    
    /**
     * Account has expired.
     */
    public static final int E_PROC_EXPIRED = 44;

    /**
     * Error while trying to parse in Required encoding.
     */
    public static final int E_UNSUPPORTED_ENCODING = 45;

    /**
     * Error while trying to set the time
     */
    public static final int E_TOTP_TIME = 51;
    
    /**
     * Error while trying to set the mode.
     */
    public static final int E_CAP_MODE = 52;
    
    /**
     * Amount errors
     */
    public static final int E_CAP_AA = 53;
    
    /**
     * Transaction data errors
     */
    public static final int E_CAP_TDS = 54;
    
    /**
     * Transaction currency code errors
     */
    public static final int E_CAP_TRCC = 55;
    
    /**
     * unpredictable number errors
     */
    public static final int E_CAP_UN = 56;

    /**
     * ATC errors
     */
    public static final int E_CAP_ATC = 71;
    
    /*
     * Network Error codes
     */
    public static final int E_NETWORK = 20;
    
    public static final int E_TIMEOUT = 21;

    public static final int E_INVALID_CALLBACK = 24;

    public static final int E_SERVER_MSG = 22;

    public static final int E_INVALID_ACTIVATIONCODE = 23;    

    public static final String S_GENERIC_NETWORK = "Unexpected network error";

    public static final String S_TIMEOUT = "Connection timed out";

    public static final String S_INVALID_CALLBACK = "Invalid callback";

    public static final String S_FROM_SERVER = "Error in data from Server";

    public static final String S_INVALID_ACTIVATION_CODE = "Invalid Activation Code";
    
    /**
     * Maps Integer codes to messages. It is filled once in the static block below and only read
     * afterwards.
     */
    private static Hashtable h;

    private static final String UNKNOWN = "An internal error has occurred";

    static {
        h = new Hashtable();
        h.put(new Integer(Err.E_UNKNOWN), UNKNOWN);
        h.put(new Integer(Err.E_STORE_WRITE), "Error writing account");
        h.put(new Integer(Err.E_STORE_READ), "Error reading account");
        h.put(new Integer(Err.E_STORE_DELETE), "Error deleting account");
        h.put(new Integer(Err.E_STORE_ACCESS), "Error accessing storage");
        h.put(new Integer(Err.E_WRONG_URL), "Invalid namespace");
        h.put(new Integer(Err.E_WRONG_XML), "Invalid XML");
        h.put(new Integer(Err.E_WRONG_ID), "Invalid account identifier");
        h.put(new Integer(Err.E_WRONG_ACCOUNT), "Invalid account");
        h.put(new Integer(Err.E_WRONG_PIN), "Invalid PIN");
        h.put(new Integer(Err.E_WRONG_ALGO), "Invalid passcode algorithm");
        h.put(new Integer(Err.E_WRONG_CS), "Invalid card string");
        h.put(new Integer(Err.E_WRONG_KEY), "Invalid attribute");
        h.put(new Integer(Err.E_WRONG_CONNECTION_OBJ), "Invalid connection object");
        h.put(new Integer(Err.E_PROC_DEVLOCK), "Error processing device locking");
        h.put(new Integer(Err.E_PROC_SERVER), "The server threw an error");
        h.put(new Integer(Err.E_PROC_XML), "Error processing account XML");
        h.put(new Integer(Err.E_PROC_EXPIRED), "Account has expired");
        h.put(new Integer(Err.E_UNSUPPORTED_ENCODING), "Error using UTF-8 encoding");
        h.put(new Integer(Err.E_TOTP_TIME), "Wrong TOTP time");
        h.put(new Integer(Err.E_CAP_MODE), "CAP wrong mode");
        h.put(new Integer(Err.E_CAP_AA), "AA missing, wrong length");
        h.put(new Integer(Err.E_CAP_TDS), "TDS missing, wrong size, wrong field length");
        h.put(new Integer(Err.E_CAP_TRCC), "TRCC missing, wrong length");
        h.put(new Integer(Err.E_CAP_UN), "UN missing, wrong length");
        // Codes 72 to 86 have no named constant but are still looked up by number. createError(72)
        // yields "AIP missing, wrong length".
        h.put(new Integer(81), "AO missing, wrong length");
        h.put(new Integer(82), "CVR missing, wrong length");
        h.put(new Integer(83), "TD missing, wrong length");
        h.put(new Integer(84), "TECC missing, wrong length");
        h.put(new Integer(85), "TD missing, wrong length");
        h.put(new Integer(86), "TVR missing, wrong length");
        h.put(new Integer(72), "AIP missing, wrong length");
        h.put(new Integer(Err.E_CAP_ATC), "ATC missing, wrong length, at max value");
        h.put(new Integer(73), "CID missing, wrong length");
        h.put(new Integer(74), "CMK missing, wrong length");
        h.put(new Integer(75), "IAD missing, wrong length");
        h.put(new Integer(76), "IAF missing, wrong length");
        h.put(new Integer(77), "IPB missing, wrong length, does not map to data");
        h.put(new Integer(78), "PAN missing, wrong length");
        h.put(new Integer(79), "PSN missing, wrong length");
        // The network entries reuse the public S_ strings, so codes 20 to 24 return exactly those
        // texts.
        h.put(new Integer(Err.E_NETWORK), S_GENERIC_NETWORK);
        h.put(new Integer(Err.E_TIMEOUT), S_TIMEOUT);
        h.put(new Integer(Err.E_INVALID_CALLBACK), S_INVALID_CALLBACK);
        h.put(new Integer(Err.E_SERVER_MSG), S_FROM_SERVER);
        h.put(new Integer(Err.E_INVALID_ACTIVATIONCODE), S_INVALID_ACTIVATION_CODE);
    }

    /**
     * Creates an Instance of <code>OTPException</code> with the given code
     * 
     * @param code
     *            the <code>ErrorCode</code> for the error
     * @return <code>OTPException</code>
     */
    public static OTPException createError(int code) {
        // The message is taken from h. A code with no entry gets the generic UNKNOWN text.
        return createError(code, messageFor(code));
    }

    /**
     * Creates an Instance of <code>OTPException</code> with the given code and
     * message
     * 
     * @param code
     *            the <code>ErrorCode</code> for the error
     * @param message
     *            Message for the error
     * @return <code>OTPException</code>
     */
    public static OTPException createError(int code, String message) {
        // Uses the caller's message as given; no cause is attached.
        return new OTPException(code, message, null);
    }

    /**
     * Creates an Instance of <code>OTPException</code> with the given code and
     * actual cause.
     * 
     * @param code
     *            the <code>ErrorCode</code> for the error
     * @param e
     *            the actual cause for the error
     * @return <code>OTPException</code>
     */
    public static OTPException createError(int code, Throwable e) {
        // Keeps the original throwable as the cause, with the table message for the code.
        return new OTPException(code, messageFor(code), e);
    }

    /**
     * Returns the error message for the given code
     * 
     * @param code 
     *            the code for the error
     * @return String message for the error
     */
    private static String messageFor(int code) {
        Object o = h.get(new Integer(code));
        // Returns UNKNOWN for codes missing from h (99, for example), never null.
        return (o != null) ? o.toString() : UNKNOWN;
    }
}
