package ams.moveandpaymodule.hce.remote.network;

import ams.moveandpaymodule.exception.HceException;
import ams.moveandpaymodule.hce.bean.AccountInfo;
import ams.moveandpaymodule.hce.database.AccountDao;
import ams.moveandpaymodule.hce.remote.client.ServletClient;
import ams.moveandpaymodule.hce.request.ServiceRequest;
import ams.moveandpaymodule.hce.response.MessageResponse;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import com.app.net.http.sync.SyncHttpCall;
import com.app.net.http.sync.request.HttpRequest;
import com.app.net.http.sync.response.HttpResponse;

import android.net.ConnectivityManager;

import java.nio.charset.Charset;
import java.util.Hashtable;

/**
 * Sends one remote management service message (authentication, activation proof) and returns the
 * server's answer, which carries the next command if there is one. The message goes to the
 * remote management address the server gave at registration (kept in the account's session key),
 * or, once the account is wiped, to the provisioning server itself. The call is synchronous; it
 * runs on the push task's worker thread.
 */
public final class MessageSender {

	public MessageSender() {
	}

	/**
	 * @throws HceException when no answer could be read at all (network or session failure)
	 */
	public MessageResponse send(final ServiceRequest request, ConnectivityManager cm) throws HceException {
		try {
			AccountDao accountDao = AccountDao.getInstance();
			accountDao.open(request.getContext());
			AccountInfo account = accountDao.load();
			accountDao.close();
			HttpRequest message = new HttpRequest() {
				@Override
				public byte[] getBodyBytes() {
					return request.toBytes();
				}

				@Override
				public String getBodyString() {
					return PaymentUtils.toHexString(getBodyBytes());
				}
			};
			message.headers = new Hashtable<String, String>();
			if (request.getSessionId() != null) {
				message.headers.put("RemoteId", request.getSessionId());
			}
			message.url = account != null && account.getSessionKey() != null
					? new String(account.getSessionKey().getBytes(), Charset.forName("UTF-8"))
					: HCESession.getInstance().getEnvironment().getServerUrl() + "/MobileAppGateway/RemoteManagementServlet";
			message.tag = "service";
			SyncHttpCall call = new SyncHttpCall(new ServletClient(), cm);
			call.enablePost();
			HttpResponse response = call.execute(message);
			if (!(response.payload instanceof MessageResponse)) {
				throw new HceException();
			}
			return (MessageResponse) response.payload;
		} catch (HceException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new HceException();
		}
	}
}
