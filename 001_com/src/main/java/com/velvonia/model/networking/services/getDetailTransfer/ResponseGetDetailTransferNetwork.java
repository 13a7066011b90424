package com.velvonia.model.networking.services.getDetailTransfer;

// SKELETON
public class ResponseGetDetailTransferNetwork {
}
