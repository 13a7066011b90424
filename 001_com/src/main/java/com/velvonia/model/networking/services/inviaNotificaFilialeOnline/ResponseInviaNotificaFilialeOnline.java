package com.velvonia.model.networking.services.inviaNotificaFilialeOnline;

// SKELETON
public class ResponseInviaNotificaFilialeOnline {
}
