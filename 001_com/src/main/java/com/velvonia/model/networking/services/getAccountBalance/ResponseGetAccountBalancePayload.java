package com.velvonia.model.networking.services.getAccountBalance;

// SKELETON
public class ResponseGetAccountBalancePayload {
}
