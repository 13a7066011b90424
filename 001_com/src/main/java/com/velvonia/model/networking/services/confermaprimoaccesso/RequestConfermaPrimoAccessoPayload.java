package com.velvonia.model.networking.services.confermaprimoaccesso;

// SKELETON
public class RequestConfermaPrimoAccessoPayload {
}
