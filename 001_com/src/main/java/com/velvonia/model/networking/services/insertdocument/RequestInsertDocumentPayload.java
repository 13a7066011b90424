package com.velvonia.model.networking.services.insertdocument;

// SKELETON
public class RequestInsertDocumentPayload {
}
