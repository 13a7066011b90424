package com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Errore Service dettaglio carta debito.
 */
@JsonIgnoreProperties(
        ignoreUnknown = true)
public class ErrorDettaglioCartaDebitoVariazioneTemporanea extends ErrorNetwork {

    /**
     * Default constructor
     */
    public ErrorDettaglioCartaDebitoVariazioneTemporanea() {

        // Creates an error with no code or message set here; whatever defaults ErrorNetwork gives
        // apply.
        super();
    }

    /**
     * Errore generico, con codice {@code GENERIC}.
     *
     * @param message messaggio
     */
    public ErrorDettaglioCartaDebitoVariazioneTemporanea(String message) {

        // The code is always GENERIC, so only the message tells such errors apart.
        super(GENERIC, message);
    }

    /**
     * Errore generico.
     *
     * @param responseCode codice della richiesta
     * @param message      messaggio
     */
    public ErrorDettaglioCartaDebitoVariazioneTemporanea(int responseCode, String message) {

        // The service passes positive HTTP statuses and zero or negative internal codes here
        // unchanged.
        super(responseCode, message);
    }
}
