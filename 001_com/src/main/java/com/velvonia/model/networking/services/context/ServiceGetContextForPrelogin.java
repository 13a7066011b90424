package com.velvonia.model.networking.services.context;

// SKELETON
public class ServiceGetContextForPrelogin {
}
