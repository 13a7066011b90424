package ams.moveandpaymodule.hce.remote.result;

import ams.moveandpaymodule.hce.response.BaseResponse;
import ams.moveandpaymodule.hce.response.RandomResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to TLS init: the server random, in clear, since no session exists yet.
 */
public final class TlsInitResponse extends ServletResponse {

	public TlsInitResponse() {
		super("initTTL");
	}

	@Override
	protected boolean isSealed() {
		return false;
	}

	@Override
	protected BaseResponse read(JSONObject json) throws JSONException {
		return new RandomResponse(json);
	}
}
