package com.velvonia.model.networking.services.detailCBILL;

// SKELETON
public class RequestDetailCBILLPayload {
}
