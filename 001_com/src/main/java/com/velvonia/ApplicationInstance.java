package com.velvonia;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.velvonia.model.pushnotification.IgnorablePushNotificationListHandler;
import com.velvonia.model.pushnotification.IgnorablePushNotificationStrategy;
import com.velvonia.model.pushnotification.PushNotificationDispatcher;

/**
 * The application: the one place that outlives the screens. It keeps the session token of the
 * logged-in customer and the ABI code of the chosen bank, whether the device was found rooted, and
 * whether any activity is started (a push that arrives in the background goes straight to the
 * dispatcher). Pushes for operations the customer is doing on screen are registered as ignorable
 * so that the dispatcher drops them.
 */
public class ApplicationInstance extends Application {

    private static ApplicationInstance instance;

    private String sessionToken;
    private String abiCode;
    private boolean rooted;
    private int startedActivities;
    private IgnorablePushNotificationListHandler ignorablePushNotifications;
    private PushNotificationDispatcher pushNotificationDispatcher;

    public static ApplicationInstance getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new IntesaLifecycleListener() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }
        });
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getAbiCode() {
        return abiCode;
    }

    public void setAbiCode(String abiCode) {
        this.abiCode = abiCode;
    }

    public boolean isRooted() {
        return rooted;
    }

    public void setRooted(boolean rooted) {
        this.rooted = rooted;
    }

    public boolean isAppInForeground() {
        return startedActivities > 0;
    }

    /** From now on the pushes about this operation are dropped. */
    public void addIgnorablePushNotification(String operationKey) {
        getIgnorablePushNotifications().markIgnored(operationKey);
    }

    public void removeIgnorablePushNotification(String operationKey) {
        getIgnorablePushNotifications().unmarkIgnored(operationKey);
    }

    public synchronized PushNotificationDispatcher getPushNotificationDispatcher() {
        if (pushNotificationDispatcher == null) {
            pushNotificationDispatcher = new PushNotificationDispatcher(this,
                    new IgnorablePushNotificationStrategy(getIgnorablePushNotifications()));
        }
        return pushNotificationDispatcher;
    }

    private synchronized IgnorablePushNotificationListHandler getIgnorablePushNotifications() {
        if (ignorablePushNotifications == null) {
            ignorablePushNotifications = new IgnorablePushNotificationListHandler();
        }
        return ignorablePushNotifications;
    }
}
