package com.velvonia.model.networking.services.getDetailInTransfer;

// SKELETON
public class ResponseGetDetailsInTransferNetwork {
}
