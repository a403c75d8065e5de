/*
 * Works out the heading by building a rotation matrix from the latest accelerometer and
 * magnetic-field readings and taking its azimuth. Listeners for both sensors are registered only
 * between onResume and onPause. Each event updates the text heading and turns the dial label the
 * opposite way, so its arrow keeps pointing north.
 */
package com.selbemex.com.sdjgoegn.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selbemex.com.sdjgoegn.ad.AdActivity;

import rtsmimkhwy.com.qvss.R;

/**
 * Compass: the heading from the accelerometer and the magnetic field, and a dial turned to it.
 */
public final class CompassActivity extends AdActivity implements SensorEventListener {
    private static final String[] DIRECTIONS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
    private SensorManager sensorManager;
    private TextView dialView;
    private TextView headingView;
    /**
     * Latest readings, each null until the first event of its type arrives.
     */
    private float[] gravity;
    private float[] geomagnetic;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tool;
    }

    @Override
    protected void init() {
        initTopBar("指南针");
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        dialView = new TextView(this);
        dialView.setText("N\n▲");
        dialView.setGravity(Gravity.CENTER);
        dialView.setTextSize(64);
        headingView = new TextView(this);
        headingView.setTextSize(28);
        content.addView(dialView);
        content.addView(headingView);
        ((FrameLayout) findViewById(R.id.fl_content)).addView(content);
        sensorManager = getSystemService(SensorManager.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (int type : new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD}) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(type), SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // A copy is kept because the framework may reuse the event and its array for later
            // events.
            gravity = event.values.clone();
        } else {
            geomagnetic = event.values.clone();
        }
        float[] rotation = new float[9];
        // Nothing is shown until both sensors have reported and a rotation matrix can be built
        // from their readings.
        if (gravity == null || geomagnetic == null
                || !SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = SensorManager.getOrientation(rotation, new float[3]);
        // The azimuth runs from −180° to 180°; adding 360 and taking the remainder maps it to
        // 0–359, so −90 becomes 270.
        int degrees = ((int) Math.round(Math.toDegrees(orientation[0])) + 360) % 360;
        // Each direction covers 45° centred on its bearing. 350 gives (372/45)%8 = 0, which is 北;
        // 22 still gives 0, and 23 gives 1, which is 东北.
        headingView.setText(DIRECTIONS[(degrees + 22) / 45 % 8] + " " + degrees + "°");
        dialView.setRotation(-degrees);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
