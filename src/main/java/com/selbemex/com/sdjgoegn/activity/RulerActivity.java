/*
 * Shows a ruler, drawn by a custom view, in the shared tool layout's content frame.
 */
package com.selbemex.com.sdjgoegn.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import com.selbemex.com.sdjgoegn.ad.AdActivity;

import rtsmimkhwy.com.qvss.R;

public final class RulerActivity extends AdActivity {

    @Override
    protected int getContentViewId() {
        return R.layout.activity_tool;
    }

    @Override
    protected void init() {
        initTopBar("尺子");
        ((FrameLayout) findViewById(R.id.fl_content)).addView(new RulerView(this));
    }

    /**
     * A ruler down the left edge at true size: a tick each millimetre, longer ones each 5 mm and a
     * number each centimetre.
     */
    static final class RulerView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        RulerView(Context context) {
            super(context);
            paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // ydpi is pixels per inch along the screen's height, and an inch is 25.4 mm, so 400
            // dpi gives about 15.75 px per mm; how close the ruler is to true size depends on the
            // ydpi the device reports.
            float pixelsPerMillimetre = metrics.ydpi / 25.4f;
            for (int mm = 0; mm * pixelsPerMillimetre <= getHeight(); mm++) {
                float y = mm * pixelsPerMillimetre;
                // Tick lengths are in dp scaled to pixels: 24 for each centimetre, 16 for each
                // half centimetre, 8 otherwise.
                float length = (mm % 10 == 0 ? 24 : mm % 5 == 0 ? 16 : 8) * metrics.density;
                canvas.drawLine(0, y, length, y, paint);
                if (mm % 10 == 0) {
                    // The number sits just right of the longest tick. It is moved down half the
                    // text size because drawText places text on its baseline.
                    canvas.drawText(String.valueOf(mm / 10), 28 * metrics.density, y + paint.getTextSize() / 2, paint);
                }
            }
        }
    }
}
