package com.velvonia.model.networking.services.createpin;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Payload of the create-PIN request. Nothing builds one yet, so it holds no field and a request
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayloadCreatePin {

}
