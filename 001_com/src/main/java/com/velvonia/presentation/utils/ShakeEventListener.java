/*
 * Detects shakes from the accelerometer and reports a running shake count to a ShakeListener. The
 * constructor registers for sensor events at once, and unregister() stops them. A reading whose
 * total acceleration exceeds 2.5 g counts as a shake only if at least 500 ms have passed since the
 * last counted one. The count restarts at 1 once more than 3 s have passed.
 */
package com.velvonia.presentation.utils;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.velvonia.applogic.utils.LogUtils;

public class ShakeEventListener implements SensorEventListener {
    private static final String TAG = ShakeEventListener.class.getSimpleName();
    private ShakeListener shakeListener;
    private SensorManager sensorManager;
    private float previousMagnitude = 0;
    private float gravityX = SensorManager.GRAVITY_EARTH;
    private float gravityY = SensorManager.GRAVITY_EARTH;
    private int shakeCount;
    private long lastShakeTime;

    public interface ShakeListener {
        void onShake(int count);
    }

    public ShakeEventListener(Activity activity, ShakeListener listener) {
        sensorManager = (SensorManager) activity.getSystemService(Activity.SENSOR_SERVICE);
        shakeListener = listener;
        register();
    }

    public void register() {
        LogUtils.logInfo(TAG,"registerListener");
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 4);
    }

    public void unregister() {
        LogUtils.logInfo(TAG,"unregisterListener");
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(shakeListener != null) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];

            // Dividing by standard gravity puts each axis in g, so the square root of the summed
            // squares is total acceleration in g. A device at rest reads about 1, while (20, 15,
            // 9.81) m/s² gives about 2.74 and counts as a shake.
            float gravityX = x / SensorManager.GRAVITY_EARTH;
            float gravityY = y / SensorManager.GRAVITY_EARTH;
            float gravityZ = z / SensorManager.GRAVITY_EARTH;
            float magnitude = gravityX * gravityX + gravityY * gravityY + gravityZ * gravityZ;
            if ((float) Math.sqrt(magnitude) > 2.5F) {
                // lastShakeTime starts at 0, so the first shake passes both checks and reports a
                // count of 1.
                long now = System.currentTimeMillis();
                // ignore shake events too close to each other
                if ((lastShakeTime + 500) <= now) {
                    // reset the shake count after 3 seconds of no shakes
                    if (lastShakeTime + 3000 < now) {
                        shakeCount = 0;
                    }
                    lastShakeTime = now;
                    shakeCount++;
                    shakeListener.onShake(shakeCount);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
