package com.velvonia.model.networking.services.getSplittedTransaction;

// SKELETON
public class Transaction {
}
