package com.velvonia.model.networking.services.dettaglioPrestito;

// SKELETON
public class CondizioniEconomichePrestito {
}
