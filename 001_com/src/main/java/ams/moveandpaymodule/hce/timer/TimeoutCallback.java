package ams.moveandpaymodule.hce.timer;

import android.content.Context;

/**
 * Callback interface for handling a timeout.
 */
public interface TimeoutCallback {

	void onTimeout(Context context);
	
}
