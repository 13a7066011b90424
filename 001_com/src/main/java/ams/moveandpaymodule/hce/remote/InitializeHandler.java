/*
 * Receives the finished initialize HTTP call on the requester's internal handler and relays a
 * single message to the requester's external handler. The response arrives as a serialized
 * HttpResponse under "response", and its payload is read as an ActivationResponse. That payload
 * maps to an "m" code: 8 when it reports ok, 10 with the error code in "b" when it does not, and
 * 11 when it is absent or anything throws.
 */
package ams.moveandpaymodule.hce.remote;

import ams.moveandpaymodule.hce.response.ActivationResponse;

import com.app.net.http.sync.response.HttpResponse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * The Class InitializeHandler.
 */
final class InitializeHandler extends Handler {

	/** The owner. */
	private final InitializeRequester owner;

	/**
	 * Creates a new instance of <code>InitializeHandler</code>.
	 * 
	 * @param owner
	 *            The owner of this handler.
	 */
	InitializeHandler(InitializeRequester owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	public final void handleMessage(Message msg) {
		try {
			// Retrieve the response from the response.
			Bundle bundle = msg.getData();
			// A null response, a missing key or a payload of another type throws here, and the
			// catch below turns it into code 11.
			HttpResponse response = (HttpResponse) bundle
					.getSerializable("response");
			final ActivationResponse r = (ActivationResponse) response.payload;

			// If all went well.
			if (r != null && r.isOk()) {
				// Inform the requester.
				Message message = owner.handler.obtainMessage();
				bundle = new Bundle();
				bundle.putInt("m", 8);
				bundle.putString("a", null);
				message.setData(bundle);
				// Each branch obtains the message first but sends it only while the requester is
				// not detached, so a detached requester's listener receives nothing.
				if (!owner.detached) {
					owner.handler.sendMessage(message);
				}
			} else if (r != null && !r.isOk()) {
				Message message = owner.handler.obtainMessage();
				bundle = new Bundle();
				bundle.putInt("m", 10);
				bundle.putString("a", null);
				bundle.putInt("b", response.getError().getCode());
				message.setData(bundle);
				if (!owner.detached) {
					owner.handler.sendMessage(message);
				}
			} else {
				Message message = owner.handler.obtainMessage();
				bundle = new Bundle();
				bundle.putInt("m", 11);
				bundle.putString("a", null);
				message.setData(bundle);
				if (!owner.detached) {
					owner.handler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = owner.handler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putInt("m", 11);
			bundle.putString("a", null);
			message.setData(bundle);
			if (!owner.detached) {
				owner.handler.sendMessage(message);
			}
		}
	}
}
