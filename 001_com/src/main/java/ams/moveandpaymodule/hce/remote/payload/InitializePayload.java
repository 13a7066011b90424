package ams.moveandpaymodule.hce.remote.payload;

import ams.moveandpaymodule.hce.request.MpaCodeRequest;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import com.app.net.http.sync.request.HttpRequest;

/**
 * The initialize call (InitializeServlet): the MPA id the server gave at registration, sealed.
 */
public final class InitializePayload extends HttpRequest {

	/** The body is what the request in {@code extra} writes. */
	@Override
	public byte[] getBodyBytes() {
		return ((MpaCodeRequest) extra).toBytes();
	}

	@Override
	public String getBodyString() {
		return PaymentUtils.toHexString(getBodyBytes());
	}
}
