/*
 * Completes the TLS initialisation exchange by relaying the server's answer to the requester's
 * external handler. An ok RandomResponse produces "m" 1 with the server random under "a", the only
 * case where "a" carries a value. A response that is not ok produces 9 plus the error code under
 * "b", and a null payload or any exception produces 13.
 */
package ams.moveandpaymodule.hce.remote;

import ams.moveandpaymodule.hce.response.RandomResponse;

import com.app.net.http.sync.response.HttpResponse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * The Class TlsInitHandler.
 */
final class TlsInitHandler extends Handler {

	/** The owner. */
	private final TlsInitRequester owner;

	/**
	 * Instantiates a new tls init handler.
	 *
	 * @param owner            The <code>TlsInitRequester</code> owner of this handler.
	 */
	TlsInitHandler(TlsInitRequester owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	public final void handleMessage(Message msg) {
		try {
			// Retrieve the response from the response.
			Bundle bundle = msg.getData();
			HttpResponse response = (HttpResponse) bundle.getSerializable("response");
			final RandomResponse r = (RandomResponse) response.payload;

			// If all went well.
			if (r != null && r.isOk()) {
				// Inform the requester.
				Message message = owner.handler.obtainMessage();
				bundle = new Bundle();
				bundle.putInt("m", 1);
				// The server random is passed on exactly as the string the response returns, with
				// no conversion.
				bundle.putString("a", r.getServerRandom());
				message.setData(bundle);
				if (!owner.detached) {
					owner.handler.sendMessage(message);
				}
			} else if (r != null && !r.isOk()) {
				Message message = owner.handler.obtainMessage();
				bundle = new Bundle();
				bundle.putInt("m", 9);
				bundle.putString("a", null);
				// The code comes from the HttpResponse's error object, not from the RandomResponse
				// payload.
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
			// As in the other branches, nothing is sent once the requester is detached.
			if (!owner.detached) {
				owner.handler.sendMessage(message);
			}
		}
	}
}
