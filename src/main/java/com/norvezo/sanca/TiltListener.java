package com.norvezo.sanca;

import android.hardware.SensorListener;

/**
 * Tilt listener that copies the raw axis readings into the activity.
 */
final class TiltListener implements SensorListener {
    final GameActivity activity;
    
    TiltListener(GameActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onAccuracyChanged(int sensor, int accuracy) {}
    
    @Override
    public final void onSensorChanged(int sensor, float[] values) {
        // Values are stored unfiltered: values[0] drives tiltX and values[1] drives tiltY.
        activity.tiltY = values[1];
        activity.tiltX = values[0];
    }
}
