package com.velvonia.applogic.presenters;

import com.velvonia.model.error.ErrorType;
import com.velvonia.model.session.SessionDataManager;

import de.greenrobot.event.EventBus;

/**
 * Base for one-off listeners. Subclasses add onEventMainThread methods for one reply type, and the
 * constructor hands the instance to the bus at creation.
 */
public abstract class BusNetworkListener {
	private OnFailureEventHandler handler;

	public BusNetworkListener(OnFailureEventHandler handler, EventBus bus) {
		this.handler = handler;
		// A listener built without a bus (the presenter's own listener classes) is registered by
		// its presenter once its fields are set.
		if (bus != null) {
			bus.register(this);
		}
	}

	// Clears the session and notifies the handler according to the error code
	public void onEventMainThread(ErrorType error) {
		// Codes 0, 1, 3 and 4 first clear the session, then call stopLoading(false), onReload,
		// onConnectionError or onServiceUnavailable. Any other code does nothing, and a null
		// handler skips the session clear too.
		switch (error.getErrorCode()) {
			case 0:
				if(handler != null) {
					SessionDataManager.getInstance().clearSession();

					handler.stopLoading(false);
				}

				break;
			case 1:
				if(handler != null) {
					SessionDataManager.getInstance().clearSession();

					handler.onReload();
				}
				break;
			case 3:
				if(handler != null) {
					SessionDataManager.getInstance().clearSession();

					handler.onConnectionError();
				}
				break;
			case 4:
				if(handler != null) {
					SessionDataManager.getInstance().clearSession();

					handler.onServiceUnavailable();
				}

				break;
			default:
				break;
		}
	}

	public interface OnFailureEventHandler {
		void onConnectionError();
		void onServiceUnavailable();
		void stopLoading(boolean loaded);
		void onReload();
	}
}
