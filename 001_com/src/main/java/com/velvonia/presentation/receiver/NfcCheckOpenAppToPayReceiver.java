/*
 * Starts ServiceNfcRestoreOpenAppToPay on every broadcast it receives, ignoring the intent's
 * action and extras.
 */
package com.velvonia.presentation.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvonia.applogic.services.ServiceNfcRestoreOpenAppToPay;

public class NfcCheckOpenAppToPayReceiver extends BroadcastReceiver {


	@Override
	public void onReceive(Context context, Intent intent) {

		Intent nfcService = new Intent(context, ServiceNfcRestoreOpenAppToPay.class);
		context.startService(nfcService);
		
	}

}
