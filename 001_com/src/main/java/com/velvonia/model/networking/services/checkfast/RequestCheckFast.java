package com.velvonia.model.networking.services.checkfast;

// SKELETON
public class RequestCheckFast {
}
