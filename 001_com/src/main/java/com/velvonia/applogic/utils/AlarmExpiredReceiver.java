package com.velvonia.applogic.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmExpiredReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // broadcast the expired session event
        Intent expiredTokenIntent = new Intent();
        expiredTokenIntent.setAction("EXPIRED_SESSION");

        // Sent as an ordered broadcast with no permission: receivers get it one at a time by
        // priority, and any of them may abort it.
        context.sendOrderedBroadcast(expiredTokenIntent, null);

    }

}
