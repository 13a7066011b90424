/*
 * Holds the error code and message that Gson reads from the server's JSON reply. It also serves as
 * the base class of the provisioning response.
 */
package com.welrotec.pinbyapp.pincode;

import com.google.gson.annotations.SerializedName;

public class PinNotifyResponse {
	
	@SerializedName("errorCode")
	private String  errorCode;
	@SerializedName("errorMessage")
	private String  errorMessage;
	
	public String getErrorCode() {
		return errorCode;
	}
	
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	

}
