package com.velvonia.model.networking.services.getelencocap.request;

// SKELETON
public class ElencoCapRequest {
}
