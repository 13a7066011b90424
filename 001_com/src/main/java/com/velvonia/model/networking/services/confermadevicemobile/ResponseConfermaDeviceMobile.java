package com.velvonia.model.networking.services.confermadevicemobile;

// SKELETON
public class ResponseConfermaDeviceMobile {
}
