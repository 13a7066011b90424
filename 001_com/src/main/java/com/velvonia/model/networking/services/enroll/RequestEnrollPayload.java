package com.velvonia.model.networking.services.enroll;

// SKELETON
public class RequestEnrollPayload {
}
