package com.velvonia.model.networking.services.getContiAbilitatiCardless;

// SKELETON
public class ResponseGetContiAbilitatiCardless {
}
