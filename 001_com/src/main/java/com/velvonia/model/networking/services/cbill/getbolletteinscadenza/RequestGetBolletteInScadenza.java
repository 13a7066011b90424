package com.velvonia.model.networking.services.cbill.getbolletteinscadenza;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Request of getBolletteInScadenza. The bills due are the customer's own, known from the session,
 * so the request carries no field and is sent as {}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetBolletteInScadenza {
}
