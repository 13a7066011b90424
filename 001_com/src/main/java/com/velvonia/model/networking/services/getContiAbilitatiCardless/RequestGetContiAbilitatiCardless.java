package com.velvonia.model.networking.services.getContiAbilitatiCardless;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Request of getContiAbilitati: the customer is known from the session, so it carries no field and
 * is sent as {}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetContiAbilitatiCardless {
}
