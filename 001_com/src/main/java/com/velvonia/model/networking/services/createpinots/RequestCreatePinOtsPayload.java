package com.velvonia.model.networking.services.createpinots;

// SKELETON
public class RequestCreatePinOtsPayload {
}
