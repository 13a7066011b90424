package com.velvonia.model.networking.services.checkfast;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Request of checkfast, the fast login. The customer is identified by the bearer token alone, so
 * the body carries no field and is sent as {}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCheckFast {
}
