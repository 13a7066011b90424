package com.velvonia.model.networking.services.checkTime;

// SKELETON
public class RequestCheckTimePayload {
}
