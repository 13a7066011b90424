/*
 * Empty Jackson model for the response package; it defines no properties to serialize.
 */
package com.velvonia.model.networking.services.variazionelimiti.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({

})
public class Payload {


}
