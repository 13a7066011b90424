package com.velvonia.model.networking.services.confermadeviceemergenza;

// SKELETON
public class RequestConfermaDeviceEmergenza {
}
