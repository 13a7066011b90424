package com.velvonia.model.networking.services.eliminachatmultiple;

// SKELETON
public class ResponseEliminaChatMultiple {
}
