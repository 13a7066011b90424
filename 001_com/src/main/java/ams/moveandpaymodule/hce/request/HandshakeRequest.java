/*
 * Serializes the handshake fields RemoteId and ClientRandom into UTF-8 JSON bytes. This payload is
 * not encrypted, so it needs no session keys.
 */
package ams.moveandpaymodule.hce.request;

import org.json.JSONException;
import org.json.JSONObject;

public final class HandshakeRequest {
	private final String typeCode = "CL017"; 
	
	private String remoteId = null;
	private String clientRandom = null;
	
	public HandshakeRequest() {}
	
	public final String getRemoteId() {
		return remoteId;
	}
	public final void setRemoteId(String remoteId) {
		this.remoteId = remoteId;
	}
	
	public final String getClientRandom() {
		return clientRandom;
	}
	public final void setClientRandom(String clientRandom) {
		this.clientRandom = clientRandom;
	}
	
	public final byte[] toBytes() {
		byte[] ba = null;		
		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("RemoteId", remoteId);
			requestObject.put("ClientRandom", clientRandom);
			
			// put drops a null field, so with only remoteId "R1" set the bytes spell
			// {"RemoteId":"R1"}. On an exception ba stays null.
			ba = requestObject.toString().getBytes("UTF-8");
			String tmp = requestObject.toString();
		} catch (JSONException js) {
			js.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
			
		}
		
		return ba;		
	}
}
