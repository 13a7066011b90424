package com.velvonia.model.networking.services.confermaOperazioneATM;

// SKELETON
public class ServiceConfermaOperazioneATMExecution {
}
