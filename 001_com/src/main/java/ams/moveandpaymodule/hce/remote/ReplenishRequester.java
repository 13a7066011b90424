package ams.moveandpaymodule.hce.remote;

import ams.moveandpaymodule.hce.remote.client.ServletClient;
import ams.moveandpaymodule.hce.request.DataCodeRequest;
import ams.moveandpaymodule.hce.response.StatusResponse;
import ams.moveandpaymodule.hce.remote.payload.ReplenishPayload;
import ams.moveandpaymodule.hce.remote.result.ServletResponse;
import ams.moveandpaymodule.hce.utils.HCESession;

import com.app.net.http.sync.SyncHttpCall;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Hashtable;

/**
 * The Class ReplenishRequester.
 */
public final class ReplenishRequester {
	
	/** The context. */
	private Context context = null;
	
	/** The client code. */
	private final String clientCode = "CL013";

	/**
	 * Instantiates a new replenish requester.
	 *
	 * @param context            The <code>Context</code> in which this object is used.
	 */
	public ReplenishRequester(Context context) {
		// This context is used only to obtain the connectivity service.
		this.context = context;
	}

	/**
	 * Replenish.
	 *
	 * @param remoteSessionId the remote session id
	 * @param dataId the data id
	 * @param sdcATC the sdc atc
	 */
	public final void replenish(String remoteSessionId, String dataId, String sdcATC) {
		// Populate the request to be sent to the server.
		DataCodeRequest r = new DataCodeRequest();
		// A null session id is allowed; it only suppresses the RemoteId header.
		r.setSessionId(remoteSessionId);
		r.setDcId(dataId);
		r.setAtc(sdcATC);

		r.getSessionId();
		r.getDcId();
		r.getAtc();

		// Set up and issue the call.
		try {
			ReplenishPayload p = new ReplenishPayload();
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Hashtable rejects null values, which is why the header is guarded below.
			p.headers = new Hashtable<String, String>();
			if (r.getSessionId() != null) {
				p.headers.put("RemoteId", r.getSessionId());
			}

			p.extra = r;
			// The server URL comes from the current session environment, which must be set before
			// this call.
			p.url = HCESession.getInstance().getEnvironment()
					.getServerUrl()
					+ "/MobileAppGateway/ReplenishRequestServlet";
			p.tag = "Replenish";

			// The synchronous call runs on the calling thread and returns only when execute()
			// finishes.
			SyncHttpCall c = new SyncHttpCall(new ServletClient(), cm);
			c.enablePost();

			c.enableDebug();
			ServletResponse serverResponse = (ServletResponse) c.execute(p);

			// The replenish outcome is not returned to the caller. Any exception, including a null
			// or mistyped response, is only printed.
			final StatusResponse rr = (StatusResponse) serverResponse.payload;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
