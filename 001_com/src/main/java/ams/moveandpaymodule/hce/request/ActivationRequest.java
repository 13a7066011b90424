/*
 * Builds the activation message body. The activation code goes into a JSON object, which is UTF-8
 * encoded and encrypted with the keys held by the current HCESession listener. Callers get the
 * ciphertext, or null if encryption or the session lookup throws.
 */
package ams.moveandpaymodule.hce.request;

import ams.moveandpaymodule.hce.init.crypto.MessageCipher;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivationRequest {
	private final String typeCode = "CL018"; 
	
	/**
	 * Carried on the request object but not written into the encrypted payload.
	 */
	private String sessionId = null;
	private String activationCode = null;
	
    public ActivationRequest() {}
    
    public final String getSessionId() {
        return sessionId;
    }
    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }    
    
    public final String getActivationCode() {
		return activationCode;
	}
	public final void setActivationCode(String activationCode) {
		this.activationCode = activationCode;
	}
	
    public final byte[] toBytes() {
    	JSONObject requestObject = new JSONObject();
		try {
			// org.json drops a key whose value is null, so a null activation code yields the
			// plaintext {}.
			requestObject.put("ActivationCode", activationCode);
						
			String tmp = requestObject.toString();
		} catch (JSONException ex) {
		}	
		
		byte[] ba = null;
		try {
			PaymentUtils.toHexString(HCESession.getInstance().getListener().getEncryptionKey());
			PaymentUtils.toHexString(HCESession.getInstance().getListener().getMacKey());
			PaymentUtils.toHexString(HCESession.getInstance().getListener().getSessionKey());
			// Any exception here leaves ba null, and that null is what the caller receives.
			ba = MessageCipher.encrypt(HCESession.getInstance().getListener(),
							requestObject.toString().getBytes("UTF-8"));			
			String tmp = PaymentUtils.toHexString(ba);	
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}
		
		return ba;
    }
}
