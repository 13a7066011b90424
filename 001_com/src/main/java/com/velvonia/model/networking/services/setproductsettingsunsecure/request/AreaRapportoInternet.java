/*
 * JSON model wrapping a single codiceAreaRapporto string, part of the unsecure product-settings
 * request package. Unknown properties are skipped on reading, and a null code is omitted on
 * writing.
 */
package com.velvonia.model.networking.services.setproductsettingsunsecure.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AreaRapportoInternet {

	@JsonProperty("codiceAreaRapporto")
	private String codiceAreaRapporto;

	@JsonProperty("codiceAreaRapporto")
	public String getCodiceAreaRapporto() {
		return this.codiceAreaRapporto;
	}

	@JsonProperty("codiceAreaRapporto")
	public void setCodiceAreaRapporto(String codiceAreaRapporto) {
		this.codiceAreaRapporto = codiceAreaRapporto;
	}

}
