/*
 * Request body for the smartsave account lookup; it declares no properties.
 */
package com.velvonia.model.networking.services.smartsave.getAccountForSmartsave;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetAccountForSmartsave {

}
