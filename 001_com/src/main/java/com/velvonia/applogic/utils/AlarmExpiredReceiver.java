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
        expiredTokenIntent.setPackage(context.getPackageName());

        // Sent as an ordered broadcast to this app's own receivers only, one at a time by
        // priority.
        context.sendOrderedBroadcast(expiredTokenIntent, null);

    }

}
