/*
 * Reply of the mobile OTP check as Jackson reads it: one JSON key, exitCode, kept as a string and
 * mapped the same way on field, getter and setter.
 */
package com.velvonia.model.networking.services.checkotpmobile;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseCheckOtpMobile {

	@JsonProperty("exitCode")
	private String exitCode;

	/** Esito validazione OTP entry
	 */
	@JsonProperty("exitCode")
	public String getExitCode() {
		return exitCode;
	}

	/** Esito validazione OTP entry
	 */
	@JsonProperty("exitCode")
	public void setExitCode(String exitCode) {
		this.exitCode = exitCode;
	}

}
