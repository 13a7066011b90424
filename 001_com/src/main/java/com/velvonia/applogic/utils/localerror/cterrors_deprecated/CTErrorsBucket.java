package com.velvonia.applogic.utils.localerror.cterrors_deprecated;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Deprecated
public class CTErrorsBucket {

    public enum Sections {
        BONIFICO,
        BOLLETTINO;
    }

    /**
     * Map di <String, String> per memorizzare i messaggi di errore.
     */
    public Map<String, String> messagesByKey;


    private CTErrorsBucket() {
        // ConcurrentHashMap allows concurrent reads and writes without external locking. It
        // rejects null keys and null values.
        messagesByKey = new ConcurrentHashMap<String, String>();

    }

    public static class LocalKeyError {
    }
}
