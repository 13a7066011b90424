package ams.moveandpaymodule.hce.remote.result;

import ams.moveandpaymodule.hce.response.BaseResponse;
import ams.moveandpaymodule.hce.response.GenericResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer to start session, in clear: the server took the pre-master secret, or not.
 */
public final class StartSessionResponse extends ServletResponse {

	public StartSessionResponse() {
		super("start");
	}

	@Override
	protected boolean isSealed() {
		return false;
	}

	@Override
	protected BaseResponse read(JSONObject json) throws JSONException {
		return new GenericResponse(json);
	}
}
