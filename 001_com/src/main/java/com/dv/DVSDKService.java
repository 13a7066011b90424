package com.dv;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import java.util.HashMap;

public class DVSDKService extends Service {
	static final String DVSDKServiceAlarmIntentName = "DVSDKServiceAlarmIntentName";
	static int sleepTime = 2;
	static boolean isRunning = false;

	static int idleSeconds = 0;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		boolean isPhoneCallActive = isCallActive(this);
		DVSDK.debugLog("Is call active? "+(isPhoneCallActive?"true":"false"));
		boolean isScreenOn = false;
		// isScreenOn is used below API 20, isInteractive from API 20 on.
		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT_WATCH){
			isScreenOn = powerManager.isScreenOn();
		}else{
			isScreenOn = powerManager.isInteractive();
		}
		

		DVSDK.debugLog("Screen on? "+(isScreenOn?"true":"false"));

        // Idle backoff. Below 15 minutes the step is 2 s, from 15 minutes 5 s, from 30 minutes 10
        // s. At 60 minutes the counter stops growing and the step stays 10 s.
        if (!isScreenOn && !isPhoneCallActive && DVSDK.isBackgroundMode()) {
			// the longer the device stays idle, the longer the listener sleeps
			if(idleSeconds >= 60*60){
				DVSDK.debugLog("idleSeconds > 3600");
				sleepTime = 10;
			}
			else if(idleSeconds >= 30*60){
				DVSDK.debugLog("idleSeconds > 1800");
				sleepTime = 10;
				idleSeconds+=10;
			}
			else if(idleSeconds >= 15*60){
				DVSDK.debugLog("idleSeconds > 900");
				sleepTime = 5;
				idleSeconds+=5;
			}
			else{
				DVSDK.debugLog("idleSeconds < 900");
				sleepTime = 2;
				idleSeconds+=2;
			}

			backgroundListenerAction();

        } else {
			DVSDK.debugLog("Device awake");
			// Any wake or call resets the backoff.
			idleSeconds = 0;
			sleepTime = 2;
			stopSelf();
        }
        // The system does not restart the service after killing it.
        return Service.START_NOT_STICKY;
	}

	boolean isCallActive(Context context) {
		AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Any mode other than normal counts as a call.
		return manager.getMode() != AudioManager.MODE_NORMAL;
	}
	void backgroundListenerAction(){
		if (false== DVSDK.getInstance().DVCStartBackgroundListenerAction(sleepTime, 10, new DVSDKCallbackListener() {
			@Override
			public HashMap<String, Object> onCallback(HashMap<String, Object> parameters) {
				// The value arrives as a String; parseInt throws if it is not a number. The
				// negative values are handled without stopping the service.
				switch(Integer.parseInt((String)parameters.get("sleepSecondsTime")))
				{
				case -2:
					break;
				case -3:
					if(parameters.containsKey("DVSDKTransactionDataKey")){
						byte[] data = (byte[])parameters.get("DVSDKTransactionDataKey");
						DVSDK.debugLog(new String(data));
					}
					break;
				case -4:
					if(DVSDK.getInstance().onEventCallback!=null)
						DVSDK.getInstance().onEventCallback.onCallback(null);
					break;
				// Any other value ends this step. The event callback gets the parameters only when
				// transaction data is present.
				default:
					if(parameters!=null && parameters.containsKey("DVSDKTransactionDataKey")){								
						if(DVSDK.getInstance().onEventCallback!=null)
							DVSDK.getInstance().onEventCallback.onCallback(parameters);
					}
					stopSelf();
					break;
				}		       
				return null;
			}
		})){
			DVSDK.debugLog("Could not run in background (maybe permissions)");
			stopSelf();
		}
	}
	void releasLocks() {
	}	
	
	@Override
	public void onDestroy() {
		DVSDK.getInstance().DVCStartBackgroundListenerActionStop();
		releasLocks();
		isRunning = false;
	}

	static void cancel(Context context) {
		// Does nothing unless isRunning is set. Exceptions from stopService are ignored.
		if (!isRunning) return;
		try {
			Intent intent = new Intent(context, DVSDKService.class);
			context.stopService(intent);
		} catch (Exception e) {
		}
	}
}
