package com.dv;

/**
 * Descrive un errore del DVSDK tramite descrizione e codice
 */
public class DVSDKError {
	

    /**
     * messaggio per il tentativo di inizializzare più volte l'oggetto DVSDK
     */
    public static final String ALREADY_INITIALIZED = "Already initialized";
    /**
     * messaggio per il context mancante
     */
    public static final String NO_CONTEXT = "Missing application context";

    /**
     * Meant to be paired with NO_MICROPHONE_PERMISSION_CODE (101) through the two-argument
     * constructor.
     */
    public static final String NO_MICROPHONE_PERMISSION = "No microphone permission";

    public static final int NO_MICROPHONE_PERMISSION_CODE = 101;


    /**
     * Returns the description followed by the code
     */
    @Override
    public String toString() {
        // For example "No microphone permission 101".
        return this.description + " " + this.code;
    }

    /**
     * Leaves description null and code 0.
     */
    DVSDKError() {}

    DVSDKError(String _description, int _code) {
        this.description = _description;
        this.code = _code;
    }

    /**
     * Il descrizione dell'errore
     */
    public String description;
    
    /**
     * Il codice dell'errore specifico
     */
    public int code;


}
