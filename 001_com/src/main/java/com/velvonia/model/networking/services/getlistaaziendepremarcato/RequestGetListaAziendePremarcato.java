package com.velvonia.model.networking.services.getlistaaziendepremarcato;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Request of getListaAziendePremarcato, the companies whose pre-marked postal slips the customer
 * can pay. It carries no field and is sent as {}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetListaAziendePremarcato {
}
