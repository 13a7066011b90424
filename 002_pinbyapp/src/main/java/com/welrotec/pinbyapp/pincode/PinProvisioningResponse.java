/*
 * Adds the session ID, the encrypted PIN image and the RSA-wrapped AES key, all parsed from JSON.
 * The captcha bitmap is filled in by the requester after decryption.
 */
package com.welrotec.pinbyapp.pincode;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;

public class PinProvisioningResponse extends PinNotifyResponse{
	@SerializedName("sessionId")
	private String	sessionId;
	/**
	 * Holds Base64 AES ciphertext of an image, not a plain PIN, and is read from the lowercase
	 * JSON key "pin".
	 */
	@SerializedName("pin")
	private String	pin;
	@SerializedName("key")
	private String	key;
	
	// set from the decrypted image after parsing, never read from the JSON
	private transient Bitmap captcha;
	
	public Bitmap getCaptcha() {
		return captcha;
	}
	public void setCaptcha(Bitmap captcha) {
		this.captcha = captcha;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public String getPIN() {
		return pin;
	}
	public void setPIN(String pIN) {
		this.pin = pIN;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	
	

}
