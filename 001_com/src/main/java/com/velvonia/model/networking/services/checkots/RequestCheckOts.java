package com.velvonia.model.networking.services.checkots;

// SKELETON
public class RequestCheckOts {
}
