package com.velvonia.model.networking.services.getdispoinfo;

// SKELETON
public class RequestGetDispoInfoPayload {
}
