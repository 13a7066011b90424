package com.velvonia.model.networking.services.insertEvent;

// SKELETON
public class InsertEventAttachment {
}
