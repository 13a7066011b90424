package com.velvonia.model.networking.services.gestorielencogestori;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Request of elencoGestori, the customer's managers and branches. The customer is known from the
 * session, so the request carries no field and is sent as {}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestElencoGestori {
}
