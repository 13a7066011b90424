/*
 * Same list-widget wiring as the smaller list provider, but with a larger layout and two extra
 * buttons for the jiffy and app shortcuts. onReceive refreshes list rows for the ids given under
 * "WIDGET_ID_KEY", and passes every other broadcast to the base class. onUpdate calls super first
 * and then rebuilds every requested instance.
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

public class MyWidgetProvider3x3 extends AppWidgetProvider {

    private final static String TAG = "MyWidgetProvider3x3";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.logWarning(TAG, "onReceive called (" + intent.getAction() + ")");
        // A matching broadcast only asks the system to reload list data, so the service's row
        // factory is rerun without resending the layout. Broadcasts of this kind never reach
        // super.onReceive.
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
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        LogUtils.logWarning(TAG, "onUpdate called");
        final int N =appWidgetIds.length;
        LogUtils.logWarning(TAG, "There are " + N + " appWidtegIds");

        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.mpr_widget_layout_3x3);
            Intent svcIntent = new Intent(context, WidgetCardStackService.class);
            // Each instance's intent carries its own widget id. The data URI below, built from the
            // intent, then differs per id, so instances do not share one adapter.
            svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
            // c'é importante la line seguente perche permette
            // de ajouter differents creditCard dans le widget.
            svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
            views.setRemoteAdapter(R.id.listViewWidget, svcIntent);
            views.setEmptyView(R.id.listViewWidget, R.id.empty_view);

            LogUtils.logInfo(TAG,"StackService setted...");


            // Row taps are filled into this single template; the empty view fires the plain NFC
            // intent instead.
            views.setPendingIntentTemplate(R.id.listViewWidget, WidgetUtils.createNfcDefaultPendingIntent(context));

            views.setOnClickPendingIntent(R.id.empty_view, WidgetUtils.createNfcPendingIntent(context));

            // These two buttons sit outside the list, so they get direct pending intents like the
            // flat widget's buttons.
            views.setOnClickPendingIntent(R.id.widget_jiffy_btn, WidgetUtils.createJiffyPendingIntent(context));
            views.setOnClickPendingIntent(R.id.widget_app_btn, WidgetUtils.createAppPendingIntent(context));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

        
    }
}
