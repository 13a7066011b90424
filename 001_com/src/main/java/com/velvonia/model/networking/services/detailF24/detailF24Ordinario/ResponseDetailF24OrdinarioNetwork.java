package com.velvonia.model.networking.services.detailF24.detailF24Ordinario;

// SKELETON
public class ResponseDetailF24OrdinarioNetwork {
}
