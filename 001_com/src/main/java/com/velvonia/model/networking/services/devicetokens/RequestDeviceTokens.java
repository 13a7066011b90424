package com.velvonia.model.networking.services.devicetokens;

// SKELETON
public class RequestDeviceTokens {
}
