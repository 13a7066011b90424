package com.velvonia.model.networking.services.agendadeleteappointment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Classe payload contenitore della risposta di cancellazione appuntamento
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseDeleteAppointmentPayload {

}
