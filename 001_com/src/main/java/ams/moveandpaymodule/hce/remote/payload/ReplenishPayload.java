package ams.moveandpaymodule.hce.remote.payload;

import ams.moveandpaymodule.hce.request.DataCodeRequest;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import com.app.net.http.sync.request.HttpRequest;

/**
 * The replenish call (ReplenishRequestServlet): the card's DC id and counter, sealed.
 */
public final class ReplenishPayload extends HttpRequest {

	/** The body is what the request in {@code extra} writes. */
	@Override
	public byte[] getBodyBytes() {
		return ((DataCodeRequest) extra).toBytes();
	}

	@Override
	public String getBodyString() {
		return PaymentUtils.toHexString(getBodyBytes());
	}
}
