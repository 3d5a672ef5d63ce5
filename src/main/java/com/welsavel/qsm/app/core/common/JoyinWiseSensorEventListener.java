/*
 * Detects shakes by comparing each sensor reading, axis by axis, with a fixed threshold. A reading
 * over the threshold posts an empty message to the handler given at construction, so the reaction
 * runs on that handler's thread.
 */
package com.welsavel.qsm.app.core.common;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

/**
 * 摇一摇：加速度超过阈值时给 handler 发消息 10
 */
public class JoyinWiseSensorEventListener implements SensorEventListener {
    private static final float SHAKE = 17;
    private final Handler handler;

    public JoyinWiseSensorEventListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        // Any single axis over the threshold in absolute value triggers a message. There is no
        // debounce, so one shake spanning several readings posts several messages.
        if (Math.abs(v[0]) > SHAKE || Math.abs(v[1]) > SHAKE || Math.abs(v[2]) > SHAKE) {
            handler.sendEmptyMessage(10);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
