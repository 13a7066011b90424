package com.velvonia.model.networking.services.eseguiRicaricaCellulare;

// SKELETON
public class ResponseEseguiRicaricaCellulareNetwork {
}
