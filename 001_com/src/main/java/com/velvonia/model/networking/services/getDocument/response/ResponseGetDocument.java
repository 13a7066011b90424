package com.velvonia.model.networking.services.getDocument.response;

// SKELETON
public class ResponseGetDocument {
}
