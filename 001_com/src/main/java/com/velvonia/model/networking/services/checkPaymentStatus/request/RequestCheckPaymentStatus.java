package com.velvonia.model.networking.services.checkPaymentStatus.request;

// SKELETON
public class RequestCheckPaymentStatus {
}
