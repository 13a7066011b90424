/*
 * Handles a tap on a rich push notification. It cancels that notification, closes the status bar
 * and runs the call-to-action built from the campaign URL. It then reports the result to the
 * repository using the URL's query parameters.
 */
package com.velvonia.presentation.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velvonia.model.Repository;
import com.velvonia.model.cta.CTADescriptor;
import com.velvonia.model.pushnotification.PushNotification;

public class RichPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String urlCampaign = intent.getExtras().getString("URL");
		int idPush = intent.getExtras().getInt("PUSH_ID");
		PushNotification push = intent.getExtras().getParcelable("PUSH");

		// Annulla la notifica
		NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// PUSH_ID must equal the id the notification was posted with; otherwise a different
		// notification, or none, is cancelled.
		notifManager.cancel(idPush);

		// Chiudi la status bar
		Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.sendBroadcast(it);

		// E esegui il CTA negli execution Context...
		CTADescriptor descr = new CTADescriptor(urlCampaign);
		descr.executeAction(context, push);
		
		Uri uri = Uri.parse(urlCampaign);
		// Either value is null when the URL lacks that parameter, and it is passed to
		// sendNotification unchanged.
		String token = uri.getQueryParameter("token");
		String codEsito = uri.getQueryParameter("cod_esito");
		
		Repository.getInstance().sendNotification(token, codEsito);
	}

}
