/*
 * Measures sound level from the microphone and keeps a history of sessions. A tap on the control
 * button asks for the record-audio permission and then calls showAdAndContinue. toggleRecording
 * either starts a session by creating a file and starting the recorder, or ends one by saving the
 * on-screen minimum, average and maximum as a DecibelsModel row. While recording, a main-thread
 * Handler samples amplitude every 100 ms, converts it to decibels and updates three text views and
 * the gauge. Saving posts a RefreshEvent, and doRefreshEvent reloads the list from the database,
 * newest first.
 */
package com.selbemex.com.sdjgoegn.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.quexin.pickmedialib.util.PermissionHelper;
import com.selbemex.com.sdjgoegn.App;
import com.selbemex.com.sdjgoegn.R;
import com.selbemex.com.sdjgoegn.util.DecibelReading;
import com.selbemex.com.sdjgoegn.util.FileHelper;
import com.selbemex.com.sdjgoegn.ad.AdActivity;
import com.selbemex.com.sdjgoegn.adapter.RecordAdapter;
import com.selbemex.com.sdjgoegn.entity.DecibelsModel;
import com.selbemex.com.sdjgoegn.entity.RefreshEvent;
import com.selbemex.com.sdjgoegn.view.DecibelsView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.LitePal;

public final class Fengbi1Activity extends AdActivity {
   /**
    * Zero-padded fields from year down to second make these strings sort in time order, which the
    * "time desc" queries rely on.
    */
   private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
   /**
    * True only between a successful recorder start and the next stop; the sampling loop checks it
    * before each reschedule, so clearing it ends the loop.
    */
   private boolean recording;
   private final DecibelReading recorder = new DecibelReading();
   /**
    * Overwritten by each sample before it is read, so the starting value never reaches a
    * calculation.
    */
   private float amplitude = 10000f;
   /**
    * 0 means "no sample yet": startRecording resets both bounds to 0, and the first valid sample
    * replaces them.
    */
   private float minDecibels;
   private float maxDecibels;
   /**
    * Single message code for the sampling loop, so handleMessage can detect a second queued
    * message and keep only one loop alive.
    */
   private final int sampleMessageWhat = 4097;
   private final long sampleInterval = 100L;
   private final Handler sampleHandler;
   private RecordAdapter adapter;
   private HashMap viewCache;
   /**
    * The stop path saves whatever the three text views show at that moment, as integer text; these
    * views are not cleared at start, so before the first valid sample they hold earlier text. The
    * start path runs only when FileHelper returns a file.
    */
   private final void toggleRecording() {
      if (this.recording) {
         this.recording = false;
         this.recorder.stopRecording();
         ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_control)).setImageLevel(1);
         DecibelsModel model = new DecibelsModel();
         model.setTime(this.timeFormat.format(Calendar.getInstance().getTime()));
         TextView view = (TextView)this.findViewCached(R.id.tv_tab1_value);
         model.setMinDecibels(view.getText().toString());
         view = (TextView)this.findViewCached(R.id.tv_tab2_value);
         model.setAverageDecibels(view.getText().toString());
         view = (TextView)this.findViewCached(R.id.tv_tab3_value);
         model.setMaxDecibels(view.getText().toString());
         // Persisted before the event is posted, so the reload in doRefreshEvent already sees the
         // new row.
         model.save();
         EventBus.getDefault().post(new RefreshEvent());
      } else {
         File file = FileHelper.createFile(App.getContext().getRecordPath());
         if (file != null) {
            this.startRecording(file);
         } else {
            this.showTip("创建文件失败");
         }
      }

   }

   /**
    * recording becomes true and the button moves to level 2 only when the recorder reports
    * success; a false return or any exception leaves the activity idle and shows an error over
    * fl_content.
    */
   private final void startRecording(File f) {
      try {
         this.recorder.setOutputFile(f);
         if (this.recorder.startRecording()) {
            this.minDecibels = 0;
            this.maxDecibels = 0;
            // First sample comes after 100 ms; handleMessage reschedules itself at the same
            // interval. Sending before setting recording is fine because the handler runs on the
            // main thread only after this method returns.
            this.sampleHandler.sendEmptyMessageDelayed(this.sampleMessageWhat, this.sampleInterval);
            this.recording = true;
            ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_control)).setImageLevel(2);
         } else {
            showErrorTip((FrameLayout)this.findViewCached(R.id.fl_content), "启动录音失败");
         }
      } catch (Exception e) {
         showErrorTip((FrameLayout)this.findViewCached(R.id.fl_content), "录音机已被占用或录音权限被禁止");
         e.printStackTrace();
      }

   }

   @Override
   protected int getContentViewId() {
      return rtsmimkhwy.com.qvss.R.layout.activity_fengbi1;
   }

   @Override
   protected void init() {
      ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_control)).setImageLevel(1);
      ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_control)).setOnClickListener(new View.OnClickListener() {
         public final void onClick(View it) {
            PermissionHelper.requestPermission(Fengbi1Activity.this.activity, "", new PermissionHelper.PermissionCallback() {
               public final void onGranted() {
                  Fengbi1Activity.this.showAdAndContinue();
               }
            }, new String[]{"android.permission.RECORD_AUDIO"});
         }
      });
      // The adapter starts with all saved sessions, newest first; the empty layout shows when
      // there are none.
      this.adapter = new RecordAdapter(LitePal.order("time desc").find(DecibelsModel.class));
      RecyclerView recyclerView = (RecyclerView)this.findViewCached(R.id.rv_record);
      recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
      recyclerView.setAdapter(this.adapter);
      this.adapter.setEmptyView(rtsmimkhwy.com.qvss.R.layout.empty_layout);
   }

   @Override
   protected void onResumePosted() {
      super.onResumePosted();
      ((QMUIAlphaImageButton)this.findViewCached(R.id.ib_control)).post(new Runnable() {
         public final void run() {
            Fengbi1Activity.this.toggleRecording();
         }
      });
   }

   /**
    * Lazily caches views by id; a null lookup is stored too, but get then returns null, so that id
    * is looked up again next time.
    */
   public View findViewCached(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Subscribe(
      threadMode = ThreadMode.MAIN
   )
   public final void doRefreshEvent(RefreshEvent event) {
      // The adapter exists only after init, so events arriving earlier are ignored.
      if (this.adapter != null) {
         this.adapter.setList(LitePal.order("time desc").find(DecibelsModel.class));
      }

   }

   @Override
   protected void onDestroy() {
      if (this.recording) {
         this.recording = false;
         this.recorder.stopRecording();
         QMUIAlphaImageButton button = (QMUIAlphaImageButton)this.findViewCached(R.id.ib_control);
         if (button != null) {
            button.setImageLevel(1);
         }
      }

      super.onDestroy();
   }

   public Fengbi1Activity() {
      this.sampleHandler = new Handler(Looper.getMainLooper()) {
         public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If another sampling message is already queued, this one ends without rescheduling; a
            // false recording flag also ends the loop.
            if (!this.hasMessages(Fengbi1Activity.this.sampleMessageWhat) && Fengbi1Activity.this.recording) {
               Fengbi1Activity.this.amplitude = Fengbi1Activity.this.recorder.getAmplitude();
               // Readings of 0 or below, or of 1000000 and above, are skipped (log10 of 0 is
               // negative infinity), but the loop still reschedules below.
               if (Fengbi1Activity.this.amplitude > 0 && Fengbi1Activity.this.amplitude < 1000000) {
                  // Amplitude to decibels as 20·log10(amplitude): 10000 gives 20·4 = 80, and 100
                  // gives 40.
                  DecibelReading.updateDecibels(20 * (float)Math.log10(Fengbi1Activity.this.amplitude));
                  if (Fengbi1Activity.this.minDecibels == 0 || Fengbi1Activity.this.minDecibels > DecibelReading.currentDecibels) {
                     Fengbi1Activity.this.minDecibels = DecibelReading.currentDecibels;
                     TextView minView = (TextView)Fengbi1Activity.this.findViewCached(R.id.tv_tab1_value);
                     minView.setText((int)Fengbi1Activity.this.minDecibels + "");
                  }

                  if (Fengbi1Activity.this.maxDecibels == 0 || Fengbi1Activity.this.maxDecibels < DecibelReading.currentDecibels) {
                     Fengbi1Activity.this.maxDecibels = DecibelReading.currentDecibels;
                     TextView maxView = (TextView)Fengbi1Activity.this.findViewCached(R.id.tv_tab3_value);
                     maxView.setText((int)Fengbi1Activity.this.maxDecibels + "");
                  }

                  TextView averageView = (TextView)Fengbi1Activity.this.findViewCached(R.id.tv_tab2_value);
                  // Shows the midpoint of min and max, truncated: min 40.7 and max 80.2 give
                  // 60.45, shown as 60. It is not a mean over all samples.
                  averageView.setText((int)((Fengbi1Activity.this.minDecibels + Fengbi1Activity.this.maxDecibels) / 2) + "");
                  ((DecibelsView)Fengbi1Activity.this.findViewCached(R.id.decibelsView)).refresh();
               }

               this.sendEmptyMessageDelayed(Fengbi1Activity.this.sampleMessageWhat, Fengbi1Activity.this.sampleInterval);
            }

         }
      };
   }
}
