package com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorDettaglioCartaCreditoVariazioneTemporanea extends ErrorNetwork {
    public ErrorDettaglioCartaCreditoVariazioneTemporanea() {}
    public ErrorDettaglioCartaCreditoVariazioneTemporanea(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorDettaglioCartaCreditoVariazioneTemporanea(int code, String message) { super(code, message); }
}
