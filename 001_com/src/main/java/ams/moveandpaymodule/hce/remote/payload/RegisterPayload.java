package ams.moveandpaymodule.hce.remote.payload;

import ams.moveandpaymodule.hce.request.ActivationRequest;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import com.app.net.http.sync.request.HttpRequest;

/**
 * The register call (RegisterServlet): the activation code, sealed with the session keys.
 */
public final class RegisterPayload extends HttpRequest {

	/** The body is what the request in {@code extra} writes. */
	@Override
	public byte[] getBodyBytes() {
		return ((ActivationRequest) extra).toBytes();
	}

	@Override
	public String getBodyString() {
		return PaymentUtils.toHexString(getBodyBytes());
	}
}
