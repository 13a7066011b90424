package com.velvonia.model.networking.services.getRevocableList;

// SKELETON
public class ServiceGetRevocableListNetwork {
}
