package com.velvonia.model.networking.services.eliminaPreferitiJiffy;

// SKELETON
public class ResponseEliminaPreferitiJiffyNetwork {
}
