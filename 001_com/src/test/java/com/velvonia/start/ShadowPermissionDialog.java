package com.velvonia.start;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part for a permission request: on a phone, requestPermissions starts the system's
 * permission activity, which pauses the screen that asked as soon as the asking call is over, until
 * the user answers ({@link Host#answerPermissions}). Registered in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowPermissionDialog extends ShadowActivity {

    /** Told of each screen that asked for permissions (the host pauses it). */
    static Consumer<Activity> asked = activity -> { };

    @RealObject
    private Activity activity;

    @Override
    @Implementation
    protected void requestPermissions(String[] permissions, int requestCode) {
        super.requestPermissions(permissions, requestCode);
        new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> asked.accept(activity));
    }
}
