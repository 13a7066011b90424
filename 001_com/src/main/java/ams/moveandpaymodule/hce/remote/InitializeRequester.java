package ams.moveandpaymodule.hce.remote;

import ams.moveandpaymodule.hce.remote.client.ServletClient;
import ams.moveandpaymodule.hce.request.MpaCodeRequest;
import ams.moveandpaymodule.hce.remote.payload.InitializePayload;
import ams.moveandpaymodule.hce.utils.HCESession;

import com.net.http.client.core.AsyncHttpCall;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;

import java.util.Hashtable;

/**
 * The Class InitializeRequester.
 */
public final class InitializeRequester  {

	/** The internal handler. */
	private Handler internalHandler;
	
	/** The handler. */
	Handler handler = null;
	
	/** The context. */
	private Context c = null;
	
	/** The detached. */
	boolean detached = false;
	
	/** The client code. */
	private final String clientCode = "CL010";

	/**
	 * Creates a new instance of <code>InitializeRequester</code>.
	 * 
	 * @param handler
	 *            The external handler that will receive response events from
	 *            this request.
	 */
	public InitializeRequester(Handler handler, Context c) {
		// The handler is bound to the constructing thread's Looper, and responses are delivered on
		// that thread.
		this.internalHandler = new InitializeHandler(this);
		this.handler = handler;
		this.c = c;
	}

	/**
	 * Initialize.
	 *
	 * @param remoteSessionId the remote session id
	 * @param mpaId the mpa id
	 */
	public final void initialize(String remoteSessionId, String mpaId) {
		// Populate the request to be sent to the server.
		MpaCodeRequest r = new MpaCodeRequest();
		// The session id may be null. In that case the RemoteId header is left out below.
		r.setSessionId(remoteSessionId);
		r.setMpaId(mpaId);
		r.clearRnsMpaCode();

		r.getSessionId();
		r.getMpaId();
		r.getRnsMpaCode();

		InitializePayload p = new InitializePayload();
		Handler h = internalHandler;

		// Set up and issue the call.
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// A new header table is built for every call, so no headers carry over between requests.
		p.headers = new Hashtable<String, String>();
		// Hashtable rejects null values, so the header is added only when a session id exists.
		if (r.getSessionId() != null) {
			p.headers.put("RemoteId", r.getSessionId());
		}

		p.extra = r;
		// The server URL comes from the current session environment, which must be set first.
		p.url = HCESession.getInstance().getEnvironment().getServerUrl()
				+ "/MobileAppGateway/InitializeServlet";
		p.tag = "initialize";

		AsyncHttpCall c = new AsyncHttpCall(h, new ServletClient(), cm);
		c.enablePost();
		// The call returns at once. InitializeHandler receives the result.
		c.execute(p);

		c.enableDebug();
	}
}
