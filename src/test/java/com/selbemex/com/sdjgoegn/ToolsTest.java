/*
 * Exercises the launcher's tool grid and five tools: flashlight, ruler, spirit level, compass and
 * calculator. Sensor screens are driven by injecting readings through the shadow sensor manager.
 * Drawn or displayed output is read back from the view each screen puts into fl_content.
 */
package com.selbemex.com.sdjgoegn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbemex.com.sdjgoegn.activity.CalcActivity;
import com.selbemex.com.sdjgoegn.activity.CompassActivity;
import com.selbemex.com.sdjgoegn.activity.FlashlightActivity;
import com.selbemex.com.sdjgoegn.activity.GradienterActivity;
import com.selbemex.com.sdjgoegn.activity.LauncherActivity;
import com.selbemex.com.sdjgoegn.activity.RulerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import rtsmimkhwy.com.qvss.R;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    /**
     * Each tool screen places its own view as the first child of fl_content.
     */
    private static View content(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.fl_content)).getChildAt(0);
    }

    @Test
    public void gridCellsOpenTheirTools() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        RecyclerView grid = launcher.findViewById(R.id.funList);
        assertEquals(7, grid.getAdapter().getItemCount());
        // Only the first and last of the seven cells are tried.
        for (int cell : new int[]{0, 6}) {
            grid.findViewHolderForAdapterPosition(cell).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The greedy pattern removes everything up to the last dot, leaving the simple class
            // name.
            assertEquals((cell == 0 ? "FengbiActivity" : "CalcActivity"),
                    shadowOf(launcher).getNextStartedActivity().getComponent().getClassName().replaceAll(".*\\.", ""));
        }
    }

    @Test
    public void flashlightTurnsTheTorchOnAndOff() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA");
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Without this key, the camera would not count as having a flash.
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        CameraManager cameras = RuntimeEnvironment.getApplication().getSystemService(CameraManager.class);
        shadowOf(cameras).addCamera("0", characteristics);
        FlashlightActivity flashlight = Robolectric.buildActivity(FlashlightActivity.class).setup().get();
        ImageButton button = flashlight.findViewById(R.id.ib_flashlight);
        button.performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // Level 1 marks the torch on, and level 2 off.
        assertEquals(1, button.getDrawable().getLevel());
        button.performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertEquals(2, button.getDrawable().getLevel());
    }

    @Test
    public void rulerDrawsMillimetreTicksAndCentimetreNumbers() {
        View ruler = content(Robolectric.buildActivity(RulerActivity.class).setup().get());
        // Pixels per millimetre, taken from the vertical density; an inch is 25.4 mm.
        float millimetre = ruler.getResources().getDisplayMetrics().ydpi / 25.4f;
        // 21 mm tall, so ticks fit from 0 through 20 mm.
        ruler.layout(0, 0, 200, (int) (millimetre * 21));
        List<Float> ticks = new ArrayList<>();
        List<String> numbers = new ArrayList<>();
        // A canvas that draws nothing and records only each line's end x and each text.
        ruler.draw(new Canvas() {
            @Override
            public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
                ticks.add(stopX);
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                numbers.add(text);
            }
        });
        assertEquals(21, ticks.size());
        // Tick 0 reaches furthest, tick 5 less far, and ticks 1 and 9 end at the same x. These are
        // the centimetre, half-centimetre and plain millimetre marks.
        assertTrue(ticks.get(0) > ticks.get(5) && ticks.get(5) > ticks.get(1) && ticks.get(1).equals(ticks.get(9)));
        // One number at each whole centimetre: 0, 10 and 20 mm.
        assertEquals(List.of("0", "1", "2"), numbers);
    }

    /** Starts a sensor screen with the given sensors and feeds it one reading of each. */
    private static String feed(Class<? extends Activity> screen, int[] types, float[][] readings) {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        ShadowSensorManager shadow = shadowOf(sensors);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        for (int i = 0; i < types.length; i++) {
            Sensor sensor = sensors.getDefaultSensor(types[i]);
            // The test environment may have no sensor of this type. One is added, and the screen
            // is paused and resumed so it gets another chance to register for it.
            if (sensor == null) {
                shadow.addSensor(sensor = ShadowSensor.newInstance(types[i]));
                controller.pause().resume();
            }
            shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, readings[i]).build());
        }
        controller.pause();
        // The activity itself is the listener and must unregister when paused.
        assertFalse(shadow.hasListener((android.hardware.SensorEventListener) controller.get()));
        View content = content(controller.get());
        // The level screen shows plain text. The compass shows a label at child 1 and rotates a
        // dial at child 0.
        return content instanceof TextView ? ((TextView) content).getText().toString()
                : ((TextView) ((ViewGroup) content).getChildAt(1)).getText() + " " + ((ViewGroup) content).getChildAt(0).getRotation();
    }

    @Test
    public void levelShowsTheTiltAboutBothAxes() {
        // The readings set y/z = 2.886751/5 ≈ 0.5774 = tan 30° and x/z = -5/5 = -1 = tan(-45°),
        // which match the two angles shown.
        assertEquals("X: 30.0°\nY: -45.0°", feed(GradienterActivity.class, new int[]{Sensor.TYPE_ACCELEROMETER},
                new float[][]{{-5f, 2.886751f, 5f}}));
    }

    /**
     * The expected text is the heading label followed by the dial rotation, which is the negative
     * of the 90° heading.
     */
    @Test
    public void compassShowsTheHeadingAndTurnsTheDial() {
        // Lying flat, with magnetic north along the device's -x axis: the top points east.
        assertEquals("东 90° -90.0", feed(CompassActivity.class, new int[]{Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD},
                new float[][]{{0f, 0f, 9.81f}, {-30f, 0f, -40f}}));
    }

    private static String calculate(CalcActivity calc, String keys) {
        View keypad = ((ViewGroup) content(calc)).getChildAt(2);
        // Starts with C to clear earlier input and ends with =. split("") yields one key per
        // character, and each key is found by its tag.
        for (String key : ("C" + keys + "=").split("")) {
            keypad.findViewWithTag(key).performClick();
        }
        // Child 1 holds the display, and child 2 the keypad.
        return ((TextView) ((ViewGroup) content(calc)).getChildAt(1)).getText().toString();
    }

    @Test
    public void calculatorComputesWithPrecedenceAndRefusesDivisionByZero() {
        CalcActivity calc = Robolectric.buildActivity(CalcActivity.class).setup().get();
        // With precedence: 2 + 13.5 − 0.25 = 15.25. Strict left-to-right evaluation would give
        // ((2+3)×4.5−1)÷4 = 5.375.
        assertEquals("15.25", calculate(calc, "2+3×4.5−1÷4"));
        // Division by zero and a dangling operator both show the error text.
        assertEquals("错误", calculate(calc, "7÷0"));
        assertEquals("错误", calculate(calc, "7+"));
    }
}
