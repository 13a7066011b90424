package ams.moveandpaymodule.hce.remote.client;

import ams.moveandpaymodule.hce.remote.result.ServletResponse;
import ams.moveandpaymodule.hce.remote.result.StartSessionResponse;
import ams.moveandpaymodule.hce.remote.result.TlsInitResponse;

import com.app.net.http.sync.response.HttpResponse;
import com.app.net.http.sync.util.ResponseParser;

import org.json.JSONException;

/**
 * Reads the provisioning server's answers for SyncHttpCall and AsyncHttpCall: the request's tag
 * says which call it was, so which response class the body becomes.
 */
public final class ServletClient implements ResponseParser {

	public ServletClient() {
	}

	@Override
	public HttpResponse parseBytes(byte[] data, String tag) throws JSONException {
		ServletResponse response = create(tag);
		response.parse(data);
		response.complete();
		return response;
	}

	/** An answer without a body, for the failures SyncHttpCall reports. */
	@Override
	public HttpResponse parseString(String tag) {
		return create(tag);
	}

	private static ServletResponse create(String tag) {
		if ("initTTL".equals(tag)) {
			return new TlsInitResponse();
		} else if ("start".equals(tag)) {
			return new StartSessionResponse();
		}
		return new ServletResponse(tag);
	}
}
