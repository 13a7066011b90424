/*
 * Builds a static three-button widget for each instance the launcher asks to refresh. Each button
 * gets its pending intent from WidgetUtils, and the finished RemoteViews is pushed to
 * AppWidgetManager one widget id at a time.
 */
package com.velvonia.presentation.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.utils.WidgetUtils;

public class FlatWidget3x3Provider extends AppWidgetProvider {

    private final static String TAG = "FlatWidget3x3Provider";


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    	LogUtils.logWarning(TAG, "onUpdate called");
        // An empty id array skips the loop, so no widget is touched.
        final int N =appWidgetIds.length;
    	LogUtils.logWarning(TAG, "There are " + N + " appWidtegIds");
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            // A fresh RemoteViews is built per id, but every instance receives the same three
            // pending intents, so all copies of this widget behave identically.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_full_layout);

            views.setOnClickPendingIntent(R.id.widget_paygo_btn, WidgetUtils.createNfcPendingIntent(context));
            views.setOnClickPendingIntent(R.id.widget_jiffy_btn, WidgetUtils.createJiffyPendingIntent(context));
            views.setOnClickPendingIntent(R.id.widget_app_btn, WidgetUtils.createAppPendingIntent(context));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
	



}
