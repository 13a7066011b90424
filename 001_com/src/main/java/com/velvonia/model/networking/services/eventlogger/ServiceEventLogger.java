package com.velvonia.model.networking.services.eventlogger;

// SKELETON
public class ServiceEventLogger {
}
