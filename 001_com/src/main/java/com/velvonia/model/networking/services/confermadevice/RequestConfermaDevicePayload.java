package com.velvonia.model.networking.services.confermadevice;

// SKELETON
public class RequestConfermaDevicePayload {
}
