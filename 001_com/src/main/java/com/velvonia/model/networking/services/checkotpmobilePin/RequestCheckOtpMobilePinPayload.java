package com.velvonia.model.networking.services.checkotpmobilePin;

// SKELETON
public class RequestCheckOtpMobilePinPayload {
}
