/*
 * Wraps the reply of the operations-list call: Jackson fills exitCode, timestamp, sessionId and
 * payload from their annotated fields and ignores other keys, while callToken is kept out of JSON
 * and set by the caller. isSafeAccessToOperazioni checks the null chain before the operations are
 * used, and EmptyPayload builds a reply around ResponseGetListaOperazioniPayload.EmptyPayload().
 */
package com.velvonia.model.networking.services.getListaOperazioni;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
		"exitCode",
		"timestamp",
		"sessionId",
		"payload"
})

public class ResponseGetListaOperazioni {

	@JsonIgnore private long callToken;

	@JsonProperty("exitCode") private String exitCode;
	@JsonProperty("sessionId") private String sessionId;
	@JsonProperty("timestamp") private long timestamp;
	@JsonProperty("payload") private ResponseGetListaOperazioniPayload payload;

	// Returns true only when the response, its payload and its operations are all non-null; an
	// empty but non-null value still passes.
	public static boolean isSafeAccessToOperazioni(ResponseGetListaOperazioni op){
		return op != null
				&& op.getPayload() != null
				&& op.getPayload().getOperazioni() != null;
	}

	public void setPayload(ResponseGetListaOperazioniPayload payload) {
		this.payload = payload;
	}

	public ResponseGetListaOperazioniPayload getPayload ()
	{
		return payload;
	}

	@Override
	public String toString()
	{
		return payload != null ? payload.toString() : "payload null";
	}

	public void setCallToken(long token) {this.callToken = token;}

	public long getCallToken() {return callToken;}

	public static ResponseGetListaOperazioni EmptyPayload() {
		ResponseGetListaOperazioni payload = new ResponseGetListaOperazioni();
		payload.setPayload(ResponseGetListaOperazioniPayload.EmptyPayload());
		return payload;
	}
}
