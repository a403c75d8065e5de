/*
 * Shows two tilt angles, recomputed from each accelerometer event received between onResume and
 * onPause. Each angle comes from gravity's components: atan2(y, z) for the x axis and atan2(x, z)
 * for the y axis.
 */
package com.selbemex.com.sdjgoegn.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selbemex.com.sdjgoegn.ad.AdActivity;

import java.util.Locale;

import rtsmimkhwy.com.qvss.R;

/**
 * Spirit level: the tilt about the device's x and y axes from the accelerometer.
 */
public final class GradienterActivity extends AdActivity implements SensorEventListener {
    private SensorManager sensorManager;
    private TextView angleView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tool;
    }

    @Override
    protected void init() {
        initTopBar("水平仪");
        angleView = new TextView(this);
        angleView.setGravity(Gravity.CENTER);
        angleView.setTextSize(28);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(angleView);
        sensorManager = getSystemService(SensorManager.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering stops accelerometer events while the screen is not in front.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Lying flat (x = y = 0, z ≈ 9.8), both angles read 0.0; standing on its bottom edge (y ≈
        // 9.8, z ≈ 0), X reads 90.0. The fixed locale keeps the decimal separator the same on
        // every device.
        angleView.setText(String.format(Locale.CHINA, "X: %.1f°\nY: %.1f°",
                Math.toDegrees(Math.atan2(y, z)), Math.toDegrees(Math.atan2(x, z))));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
