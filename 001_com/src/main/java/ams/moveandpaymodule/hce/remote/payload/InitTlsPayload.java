package ams.moveandpaymodule.hce.remote.payload;

import ams.moveandpaymodule.hce.request.HandshakeRequest;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import com.app.net.http.sync.request.HttpRequest;

/**
 * The TLS init call to the provisioning server (InitTLSSessionServlet): the client random, in clear.
 */
public final class InitTlsPayload extends HttpRequest {

	/** The body is what the request in {@code extra} writes. */
	@Override
	public byte[] getBodyBytes() {
		return ((HandshakeRequest) extra).toBytes();
	}

	@Override
	public String getBodyString() {
		return PaymentUtils.toHexString(getBodyBytes());
	}
}
