package com.velvonia.model.networking.services.detailF24.detailF24Semplificato;

// SKELETON
public class ResponseDettaglioF24SemplificatoNetwork {
}
