/*
 * Runs the two meter screens against a scripted microphone source that returns one fixed sample
 * value. It then checks the displayed readings, the saved records and the history lists. Records
 * saved by one meter stay saved for the rest of the same test, and the final counts rely on that.
 */
package com.selbemex.com.sdjgoegn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selbemex.com.sdjgoegn.activity.Fengbi1Activity;
import com.selbemex.com.sdjgoegn.activity.FengbiActivity;
import com.selbemex.com.sdjgoegn.activity.LauncherActivity;
import com.selbemex.com.sdjgoegn.activity.Tab3Activity;
import com.selbemex.com.sdjgoegn.adapter.RecordAdapter;
import com.selbemex.com.sdjgoegn.entity.DecibelsModel;
import com.selbemex.com.sdjgoegn.entity.RefreshEvent;
import com.selbemex.com.sdjgoegn.util.DecibelReading;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import rtsmimkhwy.com.qvss.R;

@RunWith(RobolectricTestRunner.class)
public class DecibelTest {
    private final ShadowLooper mainLooper = shadowOf(Looper.getMainLooper());

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static DecibelsModel first(View list) {
        return ((RecordAdapter) ((RecyclerView) list).getAdapter()).getItem(0);
    }

    @Test
    public void meterShowsTheLevelAndSavesARecordForEveryHistory() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        // A one-element array, so the anonymous source below can read the value the loop changes
        // between sessions.
        short[] level = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
                // Every read gets a full buffer of the current level, so the peak equals that
                // level's absolute value.
                Arrays.fill(data, offset, offset + size, level[0]);
                return size;
            }
        });
        // Created before any record exists, so the later count shows that its list picked up
        // records saved while it was already open.
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        for (Class<? extends Activity> meterClass : List.of(FengbiActivity.class, Fengbi1Activity.class)) {
            // A peak of 1000, which the meter is expected to show as 60.
            level[0] = -1000;
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(meterClass).setup();
            Activity meter = controller.get();
            ImageButton control = meter.findViewById(R.id.ib_control);
            control.performClick();
            // Advances the main looper clock by half a second, so delayed posts run before the
            // checks.
            mainLooper.idleFor(Duration.ofMillis(500));
            // Drawable level 2 marks a running session, and 1 a stopped one.
            assertEquals(2, control.getDrawable().getLevel());
            // currentDecibels is static, so the value stored by the running meter can be read
            // directly.
            assertEquals(60f, DecibelReading.currentDecibels, 0.01f);
            assertEquals(List.of("60", "60", "60"), List.of(text(meter, R.id.tv_tab1_value),
                    text(meter, R.id.tv_tab2_value), text(meter, R.id.tv_tab3_value)));
            // Stopping saves a record. With a constant input, its average equals the single
            // reading of 60.
            control.performClick();
            mainLooper.idle();
            assertEquals(1, control.getDrawable().getLevel());
            assertEquals("60", first(meter.findViewById(R.id.rv_record)).getAverageDecibels());
            // A peak of 100 for the restarted session, which is expected to read 40.
            level[0] = -100;
            control.performClick();
            mainLooper.idleFor(Duration.ofMillis(500));
            assertEquals(List.of("40", "40", "40"), List.of(text(meter, R.id.tv_tab1_value),
                    text(meter, R.id.tv_tab2_value), text(meter, R.id.tv_tab3_value)));
            controller.destroy();
        }
        RecyclerView fragmentList = launcher.findViewById(R.id.recycler_tab3);
        // Two records are expected: one from each meter's explicit stop.
        assertEquals(2, fragmentList.getAdapter().getItemCount());
        assertEquals(View.GONE, launcher.findViewById(R.id.tv_empty).getVisibility());
        Tab3Activity history = Robolectric.buildActivity(Tab3Activity.class).setup().get();
        // A newly created history screen loads the same records from storage.
        assertEquals("60", first(history.findViewById(R.id.recycler_tab3)).getMaxDecibels());
    }

    @Test
    public void historyIsNewestFirstAndSaysWhenEmpty() {
        Tab3Activity history = Robolectric.buildActivity(Tab3Activity.class).setup().get();
        // There are no records yet, so the empty-state text is shown.
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_empty).getVisibility());
        // Saved out of order: the latest of the three times is saved second.
        for (String time : List.of("2026/01/02 08:00:00", "2026/03/01 09:30:00", "2026/02/15 23:59:59")) {
            DecibelsModel model = new DecibelsModel();
            model.setTime(time);
            model.save();
        }
        // The event tells the already open history screen to reload.
        EventBus.getDefault().post(new RefreshEvent());
        mainLooper.idle();
        assertEquals(View.GONE, history.findViewById(R.id.tv_empty).getVisibility());
        // The latest time comes first, so the list is ordered by time rather than by save order.
        assertEquals("2026/03/01 09:30:00", first(history.findViewById(R.id.recycler_tab3)).getTime());
    }

    @Test
    public void meterSaysWhenItCannotRecord() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        FengbiActivity meter = Robolectric.buildActivity(FengbiActivity.class).setup().get();
        // A plain file named record is expected to block the meter's file creation, which triggers
        // the error toast.
        new File(meter.getFilesDir(), "record").createNewFile();
        ImageButton control = meter.findViewById(R.id.ib_control);
        control.performClick();
        mainLooper.idle();
        assertEquals("创建文件失败", ShadowToast.getTextOfLatestToast());
        // The control stays at the stopped level.
        assertEquals(1, control.getDrawable().getLevel());
    }
}
