package ams.moveandpaymodule.hce.remote;

import ams.moveandpaymodule.hce.remote.client.ServletClient;
import ams.moveandpaymodule.hce.request.KeyExchangeRequest;
import ams.moveandpaymodule.hce.remote.payload.StartSessionPayload;
import ams.moveandpaymodule.hce.utils.HCESession;

import com.net.http.client.core.AsyncHttpCall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

/**
 * The Class StartSessionRequester.
 */
public final class StartSessionRequester {
	
	/** The client code. */
	private final String clientCode = "";
	
	/** The internal handler. */
	private Handler internalHandler;
	
	/** The handler. */
	Handler handler = null;
	
	/** The context. */
	private Context c = null;
	
	/** The detached. */
	boolean detached = false;

	/**
	 * Instantiates a new start session requester.
	 *
	 * @param handler the handler
	 * @param c the context
	 */
	public StartSessionRequester(Handler handler, Context c) {
		// The handler is bound to the constructing thread's Looper, and responses are handled
		// there.
		this.internalHandler = new StartSessionHandler(this);
		this.handler = handler;
		this.c = c;
	}

	/**
	 * Start session.
	 *
	 * @param remoteId the remote id
	 * @param encryptedPmSecret the encrypted pm secret
	 */
	public final void startSession(String remoteId, String encryptedPmSecret) {

		// Populate the request to be sent to the server.
		KeyExchangeRequest r = new KeyExchangeRequest();
		// The remote id travels only inside the request object. No RemoteId header is set for this
		// call.
		r.setRemoteId(remoteId);
		// The pre-master secret is passed on as given; this method does no encoding.
		r.setPreMasterSecret(encryptedPmSecret);

		r.getRemoteId();
		r.getPreMasterSecret();

		StartSessionPayload p = new StartSessionPayload();
		Handler h = internalHandler;
		
		// Set up and issue the call.
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

		p.extra = r;
		// The server URL comes from the current session environment, which must be set first.
		p.url = HCESession.getInstance().getEnvironment().getServerUrl()
				+ "/MobileAppGateway/StartSessionServlet";
		p.tag = "start";

		AsyncHttpCall c = new AsyncHttpCall(h, new ServletClient(), cm);
		c.enablePost();
		// The call is asynchronous. StartSessionHandler receives the result.
		c.execute(p);

		c.enableDebug();
	}
}
