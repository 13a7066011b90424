package com.velvonia.model.networking.services.esitaavviso.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Payload of the notice outcome (avviso/esita).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EsitaAvvisoResponsePayload {

}
