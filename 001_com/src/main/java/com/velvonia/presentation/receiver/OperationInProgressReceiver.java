/*
 * Turns an alarm broadcast into an operation-in-progress notification. The int extra is an
 * OPERATION_TYPE ordinal, and each payment type is routed to its own notification helper.
 */
package com.velvonia.presentation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.pushnotification.EsselungaNotificationHelper;
import com.velvonia.model.pushnotification.MasterpassNotificationHelper;
import com.velvonia.model.pushnotification.UltrasoundNotificationHelper;

public class OperationInProgressReceiver extends BroadcastReceiver {

	private static final String TAG = "OperationInProgressReceiver";
	public static String alarmAction  = "OPERATION_IN_PROGRESS_ALARM";
	public static String operationTypeExtra = "com.velvonia.presentation.receiver.OPERATION_IN_PROGRESS_TYPE";
	
	/**
	 * Senders pass ordinals, so reordering these constants changes which notification a given
	 * value selects.
	 */
	public enum OPERATION_TYPE {
		ULTRASOUND_PAYMENT, ESSELUNGA_PAYMENT, MASTERPASS_PAYMENT, NONE
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.logInfo(TAG, "onReceive");
		// A missing extra defaults to NONE, which matches no case and shows nothing. For example,
		// 0 selects ULTRASOUND_PAYMENT, and an int outside 0 to 3 makes the array lookup throw.
		OPERATION_TYPE operationType = OPERATION_TYPE.values()[intent.getIntExtra(operationTypeExtra,OPERATION_TYPE.NONE.ordinal())];

		switch (operationType) {
			case ULTRASOUND_PAYMENT:
				UltrasoundNotificationHelper.showOperationInProgressPushNotification(context);
				break;

			case ESSELUNGA_PAYMENT:
				EsselungaNotificationHelper.showOperationInProgressPushNotification(context);
				break;

			case MASTERPASS_PAYMENT:
				MasterpassNotificationHelper.showOperationInProgressPushNotification(context);
				break;
		}


	}

}
