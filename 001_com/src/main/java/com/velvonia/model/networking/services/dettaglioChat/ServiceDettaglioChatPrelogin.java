package com.velvonia.model.networking.services.dettaglioChat;

// SKELETON
public class ServiceDettaglioChatPrelogin {
}
