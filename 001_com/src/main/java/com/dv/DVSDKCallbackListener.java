package com.dv;

import java.util.HashMap;

/**
 *  Interfaccia per la gestione dei metodi Callback
 *
 */
public interface DVSDKCallbackListener {
    /**
     * 
     * @param parameters
     *          parametri passati dal callback
     */
    public HashMap<String, Object> onCallback(HashMap<String, Object> parameters);
}
