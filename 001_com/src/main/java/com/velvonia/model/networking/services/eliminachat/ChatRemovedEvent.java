package com.velvonia.model.networking.services.eliminachat;

// SKELETON
public class ChatRemovedEvent {
}
