package ams.moveandpaymodule.hce.timer;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * Wrapper for the Android's Count down timer.
 * Hooks on the onFinish method of a countdown class
 * to execute the specified callback.
 */
public final class TimeoutTimer {
	
	public TimeoutTimer (TimeoutCallback listener) {
		this.listener = listener;
	}
	
	private final String tag = "CL034";

	private CountDownTimer timer = null;

	TimeoutCallback listener = null;
	
	boolean cancelled = false;

	/**
	 * Stops the timer.
	 */
	public final void cancel () {
		
		CountDownTimer timer = this.timer;
		
		if (timer != null)
			timer.cancel();
		
		this.cancelled = true;
		
	}
	
	/**
	 * Creates and starts the timer.
	 * 
	 * @param timeout		The timeout value.
	 * @param context		The Android context.
	 */
	public final void start(int timeout, Context context) {
		
		if (this.timer != null)
			this.timer.cancel();
		
		this.cancelled = false;
		
		this.timer = new TimeoutCountDown(this, timeout, context);

		this.timer.start();
		
	}
	
}
