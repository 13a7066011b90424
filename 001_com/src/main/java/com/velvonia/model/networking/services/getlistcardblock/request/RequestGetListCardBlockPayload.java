/*
 * Holds no properties; the request sends it as the value of "payload".
 */
package com.velvonia.model.networking.services.getlistcardblock.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetListCardBlockPayload {

}
