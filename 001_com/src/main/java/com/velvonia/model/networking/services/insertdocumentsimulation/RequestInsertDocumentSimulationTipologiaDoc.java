package com.velvonia.model.networking.services.insertdocumentsimulation;

import com.velvonia.model.networking.services.variazioneDocumentiSimulation.RequestVariazioneDocumentiSimulationTipologiaDoc;

/**
 * The type of the document sent with the insert simulation (code and description, e.g. "CAR").
 * It is the same object as the document type of the document change, so it extends that class and
 * is serialized the same way.
 */
public class RequestInsertDocumentSimulationTipologiaDoc extends RequestVariazioneDocumentiSimulationTipologiaDoc {

    public RequestInsertDocumentSimulationTipologiaDoc() {
    }
}
