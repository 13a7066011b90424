package ams.moveandpaymodule.hce.remote;

import ams.moveandpaymodule.hce.remote.client.ServletClient;
import ams.moveandpaymodule.hce.request.ActivationRequest;
import ams.moveandpaymodule.hce.remote.payload.RegisterPayload;
import ams.moveandpaymodule.hce.utils.HCESession;

import com.net.http.client.core.AsyncHttpCall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.util.Hashtable;

/**
 * The Class RegisterRequester.
 */
public final class RegisterRequester {
	
	/** The client code. */
	private final String clientCode = "CL012";
	
	/** The internal handler. */
	private Handler internalHandler;
	
	/** The handler. */
	Handler handler = null;
	
	/** The context. */
	Context c = null;
	
	/** The detached. */
	boolean detached = false;

	/**
	 * Instantiates a new register requester.
	 *
	 * @param handler            The handler to listen to from this requester.
	 * @param c the context
	 */
	public RegisterRequester(Handler handler, Context c) {
		// Built on the constructing thread's Looper, so the constructor must run on a thread that
		// has one.
		this.internalHandler = new RegisterHandler(this);
		this.handler = handler;
		// The context is package-visible so that RegisterHandler can open the account DAO with it.
		this.c = c;
	}

	/**
	 * Register.
	 *
	 * @param remoteSessionId the remote session id
	 * @param actvationCode the actvation code
	 */
	public final void register(String remoteSessionId, String actvationCode) {
		// Populate the request to be sent to the server.
		ActivationRequest r = new ActivationRequest();
		r.setSessionId(remoteSessionId);
		r.setActivationCode(actvationCode);

		r.getSessionId();
		r.getActivationCode();

		RegisterPayload p = new RegisterPayload();
		Handler h = internalHandler;

		// Set up and issue the call.
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		p.headers = new Hashtable<String, String>();
		// The header is added without a null check. Hashtable throws NullPointerException on a
		// null value, so remoteSessionId must be non-null or this method throws before any call is
		// made.
		p.headers.put("RemoteId", r.getSessionId());
		p.extra = r;
		// The server URL comes from the current session environment.
		p.url = HCESession.getInstance().getEnvironment().getServerUrl()
				+ "/MobileAppGateway/RegisterServlet";
		p.tag = "register";

		AsyncHttpCall c = new AsyncHttpCall(h, new ServletClient(), cm);
		c.enablePost();
		// The call is asynchronous. RegisterHandler stores the returned keys and then notifies the
		// external handler.
		c.execute(p);

		c.enableDebug();
	}
}
