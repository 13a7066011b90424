/*
 * Builds the PendingIntents that widget taps launch and the broadcast that asks widgets to
 * refresh. Launch intents carry "FROM_WIDGET" and a "WIDGET_ACTION" enum value. getRequestCode
 * supplies the request code, and that code together with the target activity decides which
 * existing PendingIntent an update replaces.
 */
package com.velvonia.presentation.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvonia.presentation.activity.SplashActivity;
import com.velvonia.presentation.activity.WidgetAccessNfcActivity;
import com.velvonia.presentation.receiver.MyWidgetProvider;

public class WidgetUtils {
    public enum ACTION_TYPE {JIFFY, PAYGO, APP, AROUND_ME};


    public static PendingIntent createNfcPendingIntent(Context context) {
        Intent intent = new Intent(context, WidgetAccessNfcActivity.class);
        intent.putExtra("FROM_WIDGET", true);
        intent.putExtra("WIDGET_ACTION",ACTION_TYPE.PAYGO);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent with the same
        // target and request code, here 6573 from getRequestCode(PAYGO).
        return PendingIntent.getActivity(context, getRequestCode(ACTION_TYPE.PAYGO), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static PendingIntent createNfcDefaultPendingIntent(Context context) {
        Intent intent = new Intent(context, WidgetAccessNfcActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Has no extras, and its request code 6577 differs from the 6573 of
        // createNfcPendingIntent, so these two PendingIntents for WidgetAccessNfcActivity stay
        // separate.
        return PendingIntent.getActivity(context, 6577, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Holds the same two extras that createNfcPendingIntent sets, packed as a Bundle.
     */
    public static Bundle createWidgetExtras(){
        Bundle extras = new Bundle();
        extras.putBoolean("FROM_WIDGET", true);
        extras.putSerializable("WIDGET_ACTION", ACTION_TYPE.PAYGO);
        return extras;
    }

    public static PendingIntent createJiffyPendingIntent(Context context){
        return createSplashPendingIntent(context, ACTION_TYPE.JIFFY);
    }
    public static PendingIntent createAppPendingIntent(Context context){
        return createSplashPendingIntent(context, ACTION_TYPE.APP);
    }

    public static PendingIntent createSplashPendingIntent(Context context, ACTION_TYPE type) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra("FROM_WIDGET", true);
        intent.putExtra("WIDGET_ACTION", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(context, getRequestCode(type), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Types without a case keep 3547, so APP and AROUND_ME share it; JIFFY gives 3571 and PAYGO
     * gives 6573.
     */
    private static int getRequestCode(ACTION_TYPE type){
        int requestCode = 3547;
        switch (type){
            case PAYGO:
                requestCode = 6573;
                break;
            case JIFFY:
                requestCode = 3571;
                break;
        }
        return requestCode;
    }

    public static void sendWidgetUpdateBroadcast(Context context){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Ids of the placed widgets backed by MyWidgetProvider, an empty array when none exist.
        int[] widgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context,MyWidgetProvider.class));
        Intent widgetIntent = new Intent();
        widgetIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The ids go under the key "WIDGET_ID_KEY", which the receiver must read.
        widgetIntent.putExtra("WIDGET_ID_KEY", widgetIds);
        context.sendBroadcast(widgetIntent);
    }
}
