package com.velvonia.model.networking.services.checknumcell;

// SKELETON
public class RequestCheckNumCellPayload {
}
