/*
 * Builds the encrypted request body carrying MpaId and RnsMpaCode. Values that are present go into
 * a JSON object, which is UTF-8 encoded and encrypted with MessageCipher using the current
 * HCESession listener. The returned array is the ciphertext, or null if encryption throws.
 */
package ams.moveandpaymodule.hce.request;

import ams.moveandpaymodule.hce.init.crypto.MessageCipher;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class MpaCodeRequest {
	private final String typeCode = "CL016"; 
	
	private String sessionId = null;
	private String mpaId = null;
	/**
	 * There is no setter; clearRnsMpaCode resets it to null, and a null value keeps RnsMpaCode out
	 * of the payload.
	 */
	private String rnsMpaCode = null;
	
    public MpaCodeRequest() {}
     
    public final String getSessionId() {
        return sessionId;
    }
    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    
    public final String getMpaId() {
		return mpaId;
	}
	public final void setMpaId(String mpaId) {
		this.mpaId = mpaId;
	}
	
	public final String getRnsMpaCode() {
		return rnsMpaCode;
	}
	public final void clearRnsMpaCode() {
		rnsMpaCode = null;
	}

    public final byte[] toBytes() {
    	JSONObject requestObject = new JSONObject();
		try {
			// With mpaId "M1" and rnsMpaCode null the plaintext is {"MpaId":"M1"}.
			if(mpaId != null) requestObject.put("MpaId", mpaId);
			if(rnsMpaCode != null) requestObject.put("RnsMpaCode", rnsMpaCode);
						
			String tmp = requestObject.toString();
		} catch (JSONException ex) {
		}	
		
		byte[] ba = null;
		try {
			PaymentUtils.toHexString(HCESession.getInstance().getListener().getEncryptionKey());
			PaymentUtils.toHexString(HCESession.getInstance().getListener().getMacKey());
			ba = MessageCipher.encrypt(HCESession.getInstance().getListener(), requestObject.toString().getBytes("UTF-8"));
			
			String tmp = PaymentUtils.toHexString(ba);
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}
		
		return ba;
    }
}
