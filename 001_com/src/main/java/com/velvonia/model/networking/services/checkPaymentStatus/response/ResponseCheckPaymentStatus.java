package com.velvonia.model.networking.services.checkPaymentStatus.response;

// SKELETON
public class ResponseCheckPaymentStatus {
}
