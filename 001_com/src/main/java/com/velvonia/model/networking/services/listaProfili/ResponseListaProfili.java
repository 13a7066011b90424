package com.velvonia.model.networking.services.listaProfili;

// SKELETON
public class ResponseListaProfili {
}
