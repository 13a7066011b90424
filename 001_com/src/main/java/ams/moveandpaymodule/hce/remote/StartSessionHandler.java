/*
 * Turns the outcome of the asynchronous start-session call into one "m" message on the requester's
 * external handler. The code is 2 when the GenericResponse payload is ok, 9 with the error code
 * under "b" when it is not, and 13 when the payload is null or reading it throws. The 9 and 13
 * values match those sent by the register and TLS-init handlers, and "a" is always null here.
 */
package ams.moveandpaymodule.hce.remote;

import ams.moveandpaymodule.hce.response.GenericResponse;

import com.app.net.http.sync.response.HttpResponse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * The Class StartSessionHandler.
 */
final class StartSessionHandler extends Handler {

	/** The owner. */
	private final StartSessionRequester owner;

	/**
	 * Creates a new instance of <code>StartSessionHandler</code>.
	 * 
	 * @param owner the owner
	 */
	StartSessionHandler(StartSessionRequester owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	public final void handleMessage(Message msg) {
		try {
			// Retrieve the response from the response.
			Bundle bundle = msg.getData();
			// A null response, a missing key or a payload of another type throws here and is
			// turned into code 13 by the catch.
			HttpResponse response = (HttpResponse) bundle.getSerializable("response");
			final GenericResponse r = (GenericResponse) response.payload;

			// If all went well.
			if (r != null && r.isOk()) {
				// Inform the requester.
				Message message = owner.handler.obtainMessage();
				bundle = new Bundle();
				bundle.putInt("m", 2);
				bundle.putString("a", null);
				message.setData(bundle);
				// Suppressed once the requester is marked detached, as in every branch.
				if (!owner.detached) {
					owner.handler.sendMessage(message);
				}
			} else if (r != null && !r.isOk()) {
				Message message = owner.handler.obtainMessage();
				bundle = new Bundle();
				bundle.putInt("m", 9);
				bundle.putString("a", null);
				bundle.putInt("b", response.getError().getCode());
				message.setData(bundle);
				if (!owner.detached) {
					owner.handler.sendMessage(message);
				}
			} else {
				Message message = owner.handler.obtainMessage();
				bundle = new Bundle();
				bundle.putInt("m", 13);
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
			bundle.putInt("m", 13);
			bundle.putString("a", null);
			message.setData(bundle);
			if (!owner.detached) {
				owner.handler.sendMessage(message);
			}
		}
	}
}
