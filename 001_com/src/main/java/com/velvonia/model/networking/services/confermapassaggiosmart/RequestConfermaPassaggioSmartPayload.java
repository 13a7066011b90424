package com.velvonia.model.networking.services.confermapassaggiosmart;

// SKELETON
public class RequestConfermaPassaggioSmartPayload {
}
