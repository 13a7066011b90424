package com.velvonia.model.networking.services.createpin;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of the create-PIN request.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayloadCreatePin {

}
