package com.velvonia.model.networking.services.checkotp;

// SKELETON
public class PayloadCheckOtp {
}
