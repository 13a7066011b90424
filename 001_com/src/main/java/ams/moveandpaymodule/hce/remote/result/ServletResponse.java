package ams.moveandpaymodule.hce.remote.result;

import ams.moveandpaymodule.hce.init.crypto.MessageCipher;
import ams.moveandpaymodule.hce.response.ActivationResponse;
import ams.moveandpaymodule.hce.response.BaseResponse;
import ams.moveandpaymodule.hce.response.MessageResponse;
import ams.moveandpaymodule.hce.response.MpaResponse;
import ams.moveandpaymodule.hce.response.StatusResponse;
import ams.moveandpaymodule.hce.utils.HCESession;

import com.app.net.http.sync.response.HttpResponse;
import com.app.net.http.sync.response.ResponseError;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An answer of the provisioning server. The calls made inside the secure session (register,
 * initialize, replenish, the remote management services) are answered sealed with the session's
 * keys; the payload is the response class of the call, chosen by the request's tag. An answer that
 * is not OK also carries a ResponseError whose code is the server's ErrorCode.
 */
public class ServletResponse extends HttpResponse {

	private final String tag;

	public ServletResponse(String tag) {
		this.tag = tag;
	}

	@Override
	public void parse(Object data) throws JSONException {
		byte[] body = (byte[]) data;
		if (isSealed()) {
			try {
				body = MessageCipher.decrypt(HCESession.getInstance().getListener(), body);
			} catch (Exception e) {
				throw new JSONException("Unreadable answer: " + e.getMessage());
			}
		}
		JSONObject json = new JSONObject(new String(body, Charset.forName("UTF-8")));
		BaseResponse answer = read(json);
		payload = answer;
		if (!answer.isOk()) {
			ResponseError error = new ResponseError(this);
			JSONObject base = json.optJSONObject("BaseResponse");
			error.setCode(base == null ? 0 : base.optInt("ErrorCode", 0));
			error.setMessage(base == null ? null : base.optString("ResponseDescription", null));
			setError(error);
		}
	}

	/** Whether the body comes sealed with the session keys. */
	protected boolean isSealed() {
		return true;
	}

	/** The response class of the call. */
	protected BaseResponse read(JSONObject json) throws JSONException {
		if ("register".equals(tag)) {
			return new MpaResponse(json);
		} else if ("initialize".equals(tag)) {
			return new ActivationResponse(json);
		} else if ("Replenish".equals(tag)) {
			return new StatusResponse(json);
		}
		return new MessageResponse(json);
	}
}
