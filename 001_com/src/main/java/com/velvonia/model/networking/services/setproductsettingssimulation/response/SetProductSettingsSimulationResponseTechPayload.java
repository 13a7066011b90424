/*
 * JSON model for the technical part of the simulation response, carrying four values under the
 * names PIN, OTP, OTS and PUSH. PIN and OTP are primitive booleans, so they read as false when
 * absent and are never dropped by NON_NULL. OTS and PUSH stay raw strings, and isOTS turns the OTS
 * string into a boolean.
 */
package com.velvonia.model.networking.services.setproductsettingssimulation.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "PIN", "OTP", "OTS", "PUSH"})
public class SetProductSettingsSimulationResponseTechPayload {

	@JsonProperty("PIN")
	private boolean pIN;

	@JsonProperty("OTP")
	private boolean oTP;

	@JsonProperty("OTS")
	private String oTS;

	@JsonProperty("PUSH")
	private String pUSH;


	// OTS is active when the value is present and not "false"
	public boolean isOTS(){

		// Examples: null, "" and "FALSE" give false, while "true" or any other text such as "1"
		// gives true.
		if(oTS != null && !oTS.isEmpty() && !oTS.equalsIgnoreCase("false")){
			return true;
		}else{
			return false;
		}

	}

	@JsonProperty("PIN")
	public boolean isPIN() {
		return this.pIN;
	}

	@JsonProperty("PIN")
	public void setPIN(boolean pIN) {
		this.pIN = pIN;
	}

	@JsonProperty("OTP")
	public boolean isOTP() {
		return this.oTP;
	}

	@JsonProperty("OTP")
	public void setOTP(boolean oTP) {
		this.oTP = oTP;
	}

	@JsonProperty("OTS")
	public String getOTS() {
		return this.oTS;
	}

	@JsonProperty("OTS")
	public void setOTS(String oTS) {
		this.oTS = oTS;
	}

	@JsonProperty("PUSH")
	public String getPUSH() {
		return this.pUSH;
	}

	@JsonProperty("PUSH")
	public void setPUSH(String pUSH) {
		this.pUSH = pUSH;
	}

}
