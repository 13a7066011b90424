/*
 * Empty response type. ignoreUnknown lets Jackson accept any JSON object into it while keeping no
 * fields.
 */
package com.velvonia.model.networking.services.welrotec.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseWelrotec implements Serializable {
}
