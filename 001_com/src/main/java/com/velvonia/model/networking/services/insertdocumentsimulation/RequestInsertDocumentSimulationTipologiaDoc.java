package com.velvonia.model.networking.services.insertdocumentsimulation;

// SKELETON
public class RequestInsertDocumentSimulationTipologiaDoc {
}
