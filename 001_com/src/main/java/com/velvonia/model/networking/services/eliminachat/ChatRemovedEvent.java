package com.velvonia.model.networking.services.eliminachat;

/**
 * Posted when a chat with the branch has been removed, so that the chat list reloads the managers
 * and the chats. It carries nothing: the type is the news.
 */
public class ChatRemovedEvent {
}
