/*
 * Maps a JSON response object that holds a single idOp string, which Jackson fills through the
 * annotated setter; NON_NULL omits idOp from written JSON while it is null.
 */
package com.velvonia.model.networking.services.verifyuserprofileinformation.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"idOp"
})
public class Payload {

	@JsonProperty("idOp")
	private String idOp;

	/**
	 *
	 * @return
	 * The idOp
	 */
	@JsonProperty("idOp")
	public String getIdOp() {
		return idOp;
	}

	/**
	 *
	 * @param idOp
	 * The idOp
	 */
	@JsonProperty("idOp")
	public void setIdOp(final String idOp) {
		this.idOp = idOp;
	}

}
