package com.velvonia.model.networking.services.getprovinces;

// SKELETON
public class RequestGetProvinces {
}
