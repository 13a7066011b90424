package com.velvonia.model.networking.services.getInfoATM;

// SKELETON
public class RequestGetInfoATMExecution {
}
