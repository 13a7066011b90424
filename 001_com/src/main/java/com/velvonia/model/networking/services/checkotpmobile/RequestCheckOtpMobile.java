/*
 * Request body for the mobile OTP check: Jackson writes it as one JSON object whose only key,
 * payload, holds the nested payload object.
 */
package com.velvonia.model.networking.services.checkotpmobile;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestCheckOtpMobile {

	@JsonProperty("payload")
	private RequestCheckOtpMobilePayload payload;

	@JsonProperty("payload")
	public RequestCheckOtpMobilePayload getPayload() {
		return payload;
	}
	@JsonProperty("payload")
	public void setPayload(RequestCheckOtpMobilePayload payload) {
		this.payload = payload;
	}

}
