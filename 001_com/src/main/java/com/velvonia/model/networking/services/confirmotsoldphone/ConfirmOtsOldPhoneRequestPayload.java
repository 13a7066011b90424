package com.velvonia.model.networking.services.confirmotsoldphone;

// SKELETON
public class ConfirmOtsOldPhoneRequestPayload {
}
