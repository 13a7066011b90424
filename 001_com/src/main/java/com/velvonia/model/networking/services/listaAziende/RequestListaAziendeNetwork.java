package com.velvonia.model.networking.services.listaAziende;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Request of listaAziende, the public transport companies whose passes can be paid. It carries no
 * field and is sent as {}; the logged-in service caches the answer under its JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestListaAziendeNetwork {
}
