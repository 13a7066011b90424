package com.velvonia.model.networking.services.createpinotp;

// SKELETON
public class PayloadCreatePinOtp {
}
