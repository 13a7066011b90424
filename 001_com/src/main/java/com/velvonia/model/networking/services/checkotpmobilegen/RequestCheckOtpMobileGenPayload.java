package com.velvonia.model.networking.services.checkotpmobilegen;

// SKELETON
public class RequestCheckOtpMobileGenPayload {
}
