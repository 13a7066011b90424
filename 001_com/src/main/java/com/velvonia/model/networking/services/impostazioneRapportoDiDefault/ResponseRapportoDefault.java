package com.velvonia.model.networking.services.impostazioneRapportoDiDefault;

// SKELETON
public class ResponseRapportoDefault {
}
