package com.velvonia.model.networking.services.getelencocap.response;

// SKELETON
public class Cap {
}
