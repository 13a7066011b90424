package com.velvonia.model.networking.services.esitaavviso.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Payload of the notice outcome (avviso/esita). The presenter only checks that the call
 * succeeded, so no field of it is read; unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EsitaAvvisoResponsePayload {

}
