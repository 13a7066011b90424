package com.velvonia.model.networking.services.fastotp;

// SKELETON
public class ResponseFastOtp {
}
