package ams.moveandpaymodule.hce.remote.payload;

import ams.moveandpaymodule.hce.request.KeyExchangeRequest;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import com.app.net.http.sync.request.HttpRequest;

/**
 * The start session call (StartSessionServlet): the RSA-encrypted pre-master secret, in clear JSON.
 */
public final class StartSessionPayload extends HttpRequest {

	/** The body is what the request in {@code extra} writes. */
	@Override
	public byte[] getBodyBytes() {
		return ((KeyExchangeRequest) extra).toBytes();
	}

	@Override
	public String getBodyString() {
		return PaymentUtils.toHexString(getBodyBytes());
	}
}
