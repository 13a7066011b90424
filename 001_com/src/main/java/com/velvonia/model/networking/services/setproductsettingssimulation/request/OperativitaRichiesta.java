/*
 * Declares no fields or accessors, so ModificheRapporti's operativitaRichiesta holds an instance
 * without properties.
 */
package com.velvonia.model.networking.services.setproductsettingssimulation.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
})
public class OperativitaRichiesta {

}
