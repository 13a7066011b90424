/*
 * Runs for the given number of milliseconds with a 100 ms tick that does nothing. At the end it
 * calls the owning TimeoutTimer's listener with the stored context, unless that timer's cancelled
 * flag has been set.
 */
package ams.moveandpaymodule.hce.timer;

import android.content.Context;
import android.os.CountDownTimer;

final class TimeoutCountDown extends CountDownTimer {

	TimeoutCountDown(TimeoutTimer timer, long millisInFuture, Context context) {
		
		super (millisInFuture, 100);
		this.timer = timer;
		this.context = context;
		
	}
	
	private final TimeoutTimer timer;
	
	private final Context context;

	@Override
	public final void onFinish() {
		
		if (!timer.cancelled)
			this.timer.listener.onTimeout(this.context);
		
	}

	@Override
	public final void onTick(long millisUntilFinished) {}
	
}
