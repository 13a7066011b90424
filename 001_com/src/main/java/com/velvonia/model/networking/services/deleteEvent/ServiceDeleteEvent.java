package com.velvonia.model.networking.services.deleteEvent;

// SKELETON
public class ServiceDeleteEvent {
}
