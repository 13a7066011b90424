package com.velvonia.model.networking.services.getdispoinfocu;

// SKELETON
public class RequestGetDispoInfoCUPayload {
}
