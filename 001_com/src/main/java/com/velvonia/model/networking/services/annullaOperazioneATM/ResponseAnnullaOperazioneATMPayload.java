package com.velvonia.model.networking.services.annullaOperazioneATM;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Payload of annullaOperazioneATM.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseAnnullaOperazioneATMPayload {

}
