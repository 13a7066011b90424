package com.velvonia.model.networking.services.annullaOperazioneATM;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Payload of annullaOperazioneATM. Cancelling only needs the outcome, so no field is read;
 * unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseAnnullaOperazioneATMPayload {

}
