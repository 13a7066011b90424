package com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea;

// SKELETON
public class ServiceDettaglioCartaCreditoVariazioneTemporanea {
}
