package com.velvonia.model.networking.services.checkotpmobile;

// SKELETON
public class RequestCheckOtpMobilePayload {
}
