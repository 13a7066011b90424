package com.velvonia.model.networking.services.confermageocontrol.response;

// SKELETON
public class ResponseConfermaGeoControl {
}
