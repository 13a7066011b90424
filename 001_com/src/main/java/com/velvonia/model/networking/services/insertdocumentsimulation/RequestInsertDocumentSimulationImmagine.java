package com.velvonia.model.networking.services.insertdocumentsimulation;

import com.velvonia.model.networking.services.variazioneDocumentiSimulation.RequestVariazioneDocumentiSimulationImmagine;

/**
 * The scanned identity document sent with the insert simulation. It is the same object as the
 * image of the document change (MIME type, base64 data URL, description, file name, url), so it
 * extends that class and is serialized the same way.
 */
public class RequestInsertDocumentSimulationImmagine extends RequestVariazioneDocumentiSimulationImmagine {

    public RequestInsertDocumentSimulationImmagine() {
    }
}
