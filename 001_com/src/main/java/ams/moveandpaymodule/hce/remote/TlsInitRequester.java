package ams.moveandpaymodule.hce.remote;

import ams.moveandpaymodule.hce.remote.client.ServletClient;
import ams.moveandpaymodule.hce.request.HandshakeRequest;
import ams.moveandpaymodule.hce.remote.payload.InitTlsPayload;
import ams.moveandpaymodule.hce.utils.HCESession;

import com.net.http.client.core.AsyncHttpCall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

/**
 * The Class TlsInitRequester.
 */
public final class TlsInitRequester {
	
	/** The client code. */
	private final String clientCode = "CL011";
	
	/** The internal handler. */
	private Handler internalHandler;
	
	/** The handler. */
	Handler handler = null;
	
	/** The context. */
	private Context c = null;
	
	/** The detached. */
	boolean detached = false;

	/**
	 * Instantiates a new tls init requester.
	 *
	 * @param handler            The external handler to listen to this request events.
	 */
	public TlsInitRequester(Handler handler, Context c) {
		// The handler is created with the constructing thread's Looper, so this constructor must
		// run on a thread that has one. Responses are handled on that thread.
		this.internalHandler = new TlsInitHandler(this);
		this.handler = handler;
		this.c = c;
	}

	/**
	 * Inits the tls.
	 *
	 * @param remoteId the remote id
	 * @param clientNonce the client nonce
	 */
	public final void initTlsSession(String remoteId, String clientNonce) {
		// Populate the request to be sent to the server.
		HandshakeRequest r = new HandshakeRequest();
		r.setRemoteId(remoteId);
		r.setClientRandom(clientNonce);

		r.getRemoteId();
		r.getClientRandom();

		InitTlsPayload p = new InitTlsPayload();
		Handler h = internalHandler;

		// The connectivity service is taken from the context passed to the constructor.
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

		p.extra = r;
		// The endpoint is appended to the server URL of the current session environment, so that
		// environment must be set before this call.
		p.url = HCESession.getInstance().getEnvironment().getServerUrl() + "/MobileAppGateway/InitTLSSessionServlet";
		p.tag = "initTTL";

		// This local c shadows the context field from here to the end of the method.
		AsyncHttpCall c = new AsyncHttpCall(h, new ServletClient(), cm);
		c.enablePost();
		// The call is asynchronous. The outcome arrives later in TlsInitHandler, which forwards it
		// to the external handler.
		c.execute(p);

		c.enableDebug();
	}
}
