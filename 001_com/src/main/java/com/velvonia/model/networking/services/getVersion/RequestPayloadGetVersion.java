/*
 * Empty request payload with no fields, ignoring any unknown JSON properties when read.
 */
package com.velvonia.model.networking.services.getVersion;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestPayloadGetVersion {
}
