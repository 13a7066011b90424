/*
 * Maps a JSON response block with an OTP boolean and OTS and PUSH strings, and adds isOTS, which
 * reduces the OTS string to a boolean.
 */
package com.velvonia.model.networking.services.verifyuserprofileinformation.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"OTP",
		"OTS"
})
public class TechPayload {

	// OTP is a primitive, so it reads as false whenever the key is missing from the JSON.
	@JsonProperty("OTP")
	private boolean OTP;
	@JsonProperty("OTS")
	private String OTS;
	@JsonProperty("PUSH")
	private String PUSH;

	// This is true for any non-empty OTS other than "false" in any letter case: "true" or "1"
	// gives true, while "FALSE", "" or null gives false.
	public boolean isOTS() {
		if (OTS != null && !OTS.isEmpty() && !OTS.equalsIgnoreCase("false")) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 *
	 * @return
	 * The OTP
	 */
	@JsonProperty("OTP")
	public boolean isOTP() {
		return OTP;
	}

	/**
	 *
	 * @param OTP
	 * The OTP
	 */
	@JsonProperty("OTP")
	public void setOTP(final boolean OTP) {
		this.OTP = OTP;
	}

	/**
	 *
	 * @return
	 * The OTS
	 */
	@JsonProperty("OTS")
	public String getOTS() {
		return OTS;
	}

	/**
	 *
	 * @param OTS
	 * The OTS
	 */
	@JsonProperty("OTS")
	public void setOTS(final String OTS) {
		this.OTS = OTS;
	}

	@JsonProperty("PUSH")
	public String getPUSH() {
		return PUSH;
	}

	/**
	 *
	 * @param PUSH
	 * The PUSH
	 */
	@JsonProperty("PUSH")
	public void setPUSH(final String PUSH) {
		this.PUSH = PUSH;
	}

}
