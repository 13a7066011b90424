package com.velvonia.model.networking.services.variazioneDocumentiSimulation;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Classe che rappresenta l'errore sollevato
 * in base al tipo di errore ottenuto dall'operazione di rete
 */
public class ErrorVariazioneDocumentSimulation extends ErrorNetwork {

    public ErrorVariazioneDocumentSimulation() {
        super();
    }

    /**
     * The code is stored as given; the service passes the raw HTTP status here.
     */
    public ErrorVariazioneDocumentSimulation(int codice, String errore_dettaglio_log) {
        super(codice, errore_dettaglio_log);
    }

    /**
     * Used when only a log message is known; the error code is always ErrorNetwork.GENERIC.
     */
    public ErrorVariazioneDocumentSimulation(String errore_dettaglio_log){
        super(ErrorNetwork.GENERIC, errore_dettaglio_log);
    }

}
