package com.velvonia.model.networking.services.fakeSaldi;

// SKELETON
public class ResponseFakeSaldi {
}
