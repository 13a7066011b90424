package com.velvonia.model.networking.services.dettaglioBollettino;

// SKELETON
public class ResponseDettaglioBollettinoNetwork {
}
