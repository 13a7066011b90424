/*
 * Timer task that returns the activity's screen orientation to sensor control; the activity field
 * must be set before it runs.
 */
package com.velvonia.presentation.utils;

import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentActivity;

import java.util.TimerTask;

final class OrientationLockTask extends TimerTask {

    FragmentActivity activity;

    @Override
    public void run() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
