package com.velvonia.model.networking.services.checkpin;

// SKELETON
public class ResponseCheckPin {
}
