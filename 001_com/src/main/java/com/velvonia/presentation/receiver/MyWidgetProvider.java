/*
 * Drives a list widget whose rows come from WidgetCardStackService. onUpdate binds each instance's
 * list to that service, sets an empty view and click intents, then publishes the layout. onReceive
 * lets the app refresh rows later with a broadcast carrying widget ids.
 */
package com.velvonia.presentation.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.services.WidgetCardStackService;
import com.velvonia.presentation.utils.WidgetUtils;

public class MyWidgetProvider extends AppWidgetProvider {

    private final static String TAG = "MyWidgetProvider";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logWarning(TAG, "onReceive called (" + intent.getAction() + ")");
        // Broadcasts with this extra are consumed here and never reach super.onReceive, so they
        // cannot trigger onUpdate. For example, ids {4, 7} cause two data-changed calls on
        // listViewWidget.
        if (intent.hasExtra("WIDGET_ID_KEY")) {
            int[] appWidgetIds = intent.getExtras().getIntArray("WIDGET_ID_KEY");
            for (int appWidgetId : appWidgetIds)
                AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(appWidgetId, R.id.listViewWidget);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    	LogUtils.logWarning(TAG, "onUpdate called");
        
        final int N =appWidgetIds.length;
    	LogUtils.logWarning(TAG, "There are " + N + " appWidtegIds");
        
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mpr_widget_layout);
            Intent svcIntent = new Intent(context, WidgetCardStackService.class);
            // The id lets the service tell instances apart. The data URI set below is built from
            // the whole intent, so it differs per id; extras alone do not make intents distinct to
            // the system.
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // c'est important de la ligne suivante pour permettre
            // d'ajouter differents creditCard dans le widget. 
            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
            views.setRemoteAdapter(R.id.listViewWidget, svcIntent);
            views.setEmptyView(R.id.listViewWidget, R.id.empty_view);

            LogUtils.logInfo(TAG,"StackService setted...");


            // Rows carry no pending intents of their own; their clicks are merged into this
            // template.
            views.setPendingIntentTemplate(R.id.listViewWidget, WidgetUtils.createNfcDefaultPendingIntent(context));

            views.setOnClickPendingIntent(R.id.empty_view, WidgetUtils.createNfcPendingIntent(context));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
