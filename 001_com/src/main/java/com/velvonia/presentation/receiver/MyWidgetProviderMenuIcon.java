/*
 * Renders a single-button widget for each requested id. The button is made visible and bound to
 * the jiffy pending intent from WidgetUtils before the views are published.
 */
package com.velvonia.presentation.receiver;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.presentation.utils.WidgetUtils;

public class MyWidgetProviderMenuIcon extends AppWidgetProvider {

    private final static String TAG = "MyWidgetProviderMenuIcon";
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        LogUtils.logWarning(TAG, "onUpdate called");

        final int N =appWidgetIds.length;
        LogUtils.logWarning(TAG, "There are " + N + " appWidtegIds");
        for (int i = 0; i < N; i++) {
            int appWidgetId = appWidgetIds[i];
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_jiffy_layout);

            // Forces the button visible whatever the layout declares, so the icon always shows
            // once the widget updates.
            views.setViewVisibility(R.id.widget_jiffy_btn, View.VISIBLE);

            // Register an onClickListener
            views.setOnClickPendingIntent(R.id.widget_jiffy_btn, WidgetUtils.createJiffyPendingIntent(context));

            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

}
