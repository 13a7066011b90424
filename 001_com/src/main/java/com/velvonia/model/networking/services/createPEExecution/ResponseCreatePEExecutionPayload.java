package com.velvonia.model.networking.services.createPEExecution;

// SKELETON
public class ResponseCreatePEExecutionPayload {
}
