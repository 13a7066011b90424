/*
 * Handles the result of the asynchronous register call. On an ok MpaResponse it stores the
 * returned keys, MPA id and remote-management URL into the persisted account record, then tells
 * the requester's external handler with "m" 7. A response that is not ok yields 9 with the HTTP
 * error code in "b". A missing payload or any exception, including one raised while saving the
 * account, yields 13. Every path finishes by clearing the session's pending reader.
 */
package ams.moveandpaymodule.hce.remote;

import ams.moveandpaymodule.hce.bean.AccountInfo;
import ams.moveandpaymodule.hce.buffer.HexBuffer;
import ams.moveandpaymodule.hce.database.AccountDao;
import ams.moveandpaymodule.hce.response.MpaResponse;
import ams.moveandpaymodule.hce.utils.HCESession;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import com.app.net.http.sync.response.HttpResponse;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * The Class RegisterHandler.
 */
final class RegisterHandler extends Handler {

	/** The owner. */
	private RegisterRequester owner;

	/**
	 * Instantiates a new register handler.
	 *
	 * @param owner the owner
	 */
	RegisterHandler(RegisterRequester owner) {
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	public final void handleMessage(Message msg) {
		try {
			// Retrieve the response from the response.
			Bundle bundle = msg.getData();
			HttpResponse response = (HttpResponse) bundle
					.getSerializable("response");
			final MpaResponse r = (MpaResponse) response.payload;

			// If all went well.
			if (r != null && r.isOk()) {
				AccountDao dao = AccountDao.getInstance();
				// The DAO is opened with the requester's context and closed in the inner finally,
				// so it is released even if load, conversion or update throws; that exception then
				// reaches the outer catch and the listener receives 13 instead of 7.
				dao.open(owner.c);
				try {

				AccountInfo accountInfo = dao.load();

				HexBuffer confKey = new HexBuffer(r.getConfBytes());
				accountInfo.setMainKey(confKey);
				HexBuffer macKey = new HexBuffer(r.getMacBytes());
				accountInfo.setSecondaryKey(macKey);
				// The MPA id is treated as a hex string and converted to raw bytes, while the
				// remote-management URL below is stored as its UTF-8 bytes.
				HexBuffer dataKey = new HexBuffer(PaymentUtils.hexToBytes(r.getMpaId()));
				accountInfo.setDataKey(dataKey);

				HexBuffer rsm = new HexBuffer(r.getRemoteManagementUrl().getBytes("UTF-8"));
				accountInfo.setSessionKey(rsm);

				dao.update(accountInfo);

				accountInfo.getMainKey();
				accountInfo.getSecondaryKey();
				accountInfo.getSessionKey();

				} finally {
					dao.close();
				}

				// Inform the requester.
				Message message = owner.handler.obtainMessage();
				bundle = new Bundle();
				bundle.putInt("m", 7);
				bundle.putString("a", null);
				message.setData(bundle);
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
		} finally {
			// Runs after the success, failure and exception paths alike, and also when the
			// requester is detached.
			HCESession.getInstance().setPendingReader(null);
		}
	}
}
