/*
 * Schedules and cancels a repeating alarm that broadcasts an operation-in-progress intent, and
 * runs a synchronous check-ricordami request using the attached view's context. Start and stop
 * both take the broadcast PendingIntent from one static cache, which every instance in the process
 * shares. The cache is rebuilt whenever the requested operation type differs from the cached one.
 */
package com.velvonia.applogic.presenters;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.velvonia.applogic.contracts.BackgroundOperationBaseContract;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkRicordami.PayloadCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.RequestCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.receiver.OperationInProgressReceiver;

public class BackgroundOperationBasePreesenter extends BasePresenter implements BackgroundOperationBaseContract.ActionsListener {
	private BackgroundOperationBaseContract.View backgroundOperationView;

	//region Base presenter implementation
	@Override
	public void attachView(BaseView view) {
		super.attachView(view);
		this.backgroundOperationView = (BackgroundOperationBaseContract.View)view;
	}
	//endregion

	private static PendingIntent pendingIntent;
	/**
	 * The type held in the cached intent; it is compared by reference with the requested type.
	 */
	private static OperationInProgressReceiver.OPERATION_TYPE pendingType;
	/**
	 * One PendingIntent is built on first use and cached statically, so start and stop share the
	 * same instance. It is rebuilt when the operation type changes, so it carries the latest type.
	 */
	private static PendingIntent getPendingIntent(Context context, OperationInProgressReceiver.OPERATION_TYPE type) {
		if(pendingIntent == null || pendingType != type) {
			pendingType = type;
			final Intent intent = new Intent();
			// The type is sent as its ordinal, so the receiver reads it back by position in
			// OPERATION_TYPE.
			intent.putExtra(OperationInProgressReceiver.operationTypeExtra, type.ordinal());
			intent.setAction(OperationInProgressReceiver.alarmAction);
			pendingIntent = PendingIntent.getBroadcast(context, 7984, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}

		return pendingIntent;
	}

	protected void startOperationNotification(Context context, OperationInProgressReceiver.OPERATION_TYPE type) {
		LogUtils.logInfo("BackgroundOperationBasePreesenter","startOperationRunningNotification");
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// Wakes the device on elapsed time: the first broadcast comes 5 seconds from now, then one
		// every 5 seconds until cancelled. Calling again with the same PendingIntent replaces the
		// earlier alarm.
		alarmManager.setRepeating(
			AlarmManager.ELAPSED_REALTIME_WAKEUP,
			SystemClock.elapsedRealtime() + 5000L,
			5000L,
			getPendingIntent(context, type));
	}

	protected void stopOperationNotification(Context context, OperationInProgressReceiver.OPERATION_TYPE type) {
		LogUtils.logInfo("BackgroundOperationBasePreesenter", "stopOperationRunningNotification");
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// A different type rebuilds the intent, but with the same request code 7984 and action.
		// PendingIntent matching ignores extras, so this cancel still removes the running alarm.
		PendingIntent pi = BackgroundOperationBasePreesenter.getPendingIntent(context, type);

		if (pi != null) {
			alarmManager.cancel(pi);
		}
	}

	/**
	 * Call check ricordami service in a synch way
	 *
	 * @return ResponseCheckRicordami object if everything went ok, null otherwise
	 */
	public ResponseCheckRicordami requestCheckRicordami(){
		LogUtils.logInfo("BackgroundOperationBasePreesenter", "Start requestCheckRicordami");
		ResponseCheckRicordami ricordami = null;

		try{
			// The first-level access token is sent as the ricordami value. Any exception,
			// including one from a missing view, is logged and leaves the result null.
			String refreshToken = Repository.getInstance().getAccessTokenFirstLevel(backgroundOperationView.getViewContext());
			RequestCheckRicordami requestCheckRicordami = new RequestCheckRicordami();
			PayloadCheckRicordami payloadCheckRicordami = new PayloadCheckRicordami();
			payloadCheckRicordami.setClientId("YOUR_CLIENT_ID");
			payloadCheckRicordami.setClientSecret("YOUR_CLIENT_SECRET");
			payloadCheckRicordami.setDeviceId(AndroidUtils.getDeviceId(backgroundOperationView.getViewContext()));
			payloadCheckRicordami.setRicordami(refreshToken);
			requestCheckRicordami.setPayload(payloadCheckRicordami);
			ricordami = Repository.getInstance().checkRicordamiSync(requestCheckRicordami);
		} catch(Exception e){
			LogUtils.logError("BackgroundOperationBasePreesenter", e.getLocalizedMessage());
		}
		return ricordami;
	}
}
