/*
 * Draws a decibel gauge: a pointer bitmap rotated by the current reading, plus the reading as a
 * number and a unit label. Paints and the scaled pointer are built lazily on the first onDraw,
 * once the view has its size. Every draw reads the shared DecibelReading.currentDecibels, and
 * refresh only schedules the next redraw.
 */
package com.selbemex.com.sdjgoegn.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.selbemex.com.sdjgoegn.util.DecibelReading;

import rtsmimkhwy.com.qvss.R;

public class DecibelsView extends AppCompatImageView {
    static final long ANIMATION_INTERVAL = 20;

    private Paint valuePaint;
    private Paint unitPaint;
    private float height;

    private Bitmap indicatorBitmap;
    private final Matrix mMatrix = new Matrix();
    private float newWidth;
    private float newHeight;

    /**
     * 85 dB gives 0 degrees, and each 3 dB turns the pointer 5 degrees: 40 dB gives -75 and 130 dB
     * gives 75.
     */
    private float getAngle(float decibels) {
        return (decibels - 85f) * 5f / 3f;
    }

    public DecibelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        valuePaint = new Paint();
        unitPaint = new Paint();
    }

    public DecibelsView(Context context) {
        super(context);
        
        valuePaint = new Paint();
        unitPaint = new Paint();
    }

    /**
     * Needs the laid-out size, which is why it runs from onDraw rather than from the constructors.
     * The pointer is scaled to exactly fill the view, so the rotation pivot in onDraw can be given
     * as fractions of the view size.
     */
    private void init() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_decibels_pointer);

        int picWidth = bitmap.getWidth();
        int picHeight = bitmap.getHeight();

        newWidth = getWidth();
        newHeight = getHeight();

        float scaleWidth = newWidth / picWidth;
        float scaleHeight = newHeight / picHeight;

        mMatrix.postScale(scaleWidth, scaleHeight);

        indicatorBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                picWidth, picHeight, mMatrix, true);
        
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        valuePaint.setTextSize(QMUIDisplayHelper.getDensity(getContext()) * 68);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(Color.parseColor("#5498FE"));
        
        unitPaint = new Paint();
        unitPaint.setTextSize(QMUIDisplayHelper.getDensity(getContext()) * 30);
        unitPaint.setAntiAlias(true);
        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setColor(Color.parseColor("#5498FE"));

        Paint.FontMetricsInt fontMetricsInt = valuePaint.getFontMetricsInt();
        // This is the full line height of the value text, and it places both text baselines.
        height = fontMetricsInt.bottom - fontMetricsInt.top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indicatorBitmap == null) {
            init();
        }
        
        float center = this.newWidth / 2;
        
        // setRotate replaces the scale from init, which is already baked into indicatorBitmap, so
        // here the matrix only carries rotation.
        this.mMatrix.setRotate(getAngle(DecibelReading.currentDecibels), center, this.newHeight * 215f / 460f);
        canvas.drawBitmap(indicatorBitmap, mMatrix, valuePaint);
        
        // The cast truncates, so 63.9 shows as 63. Example: a view height of 800 and a text height
        // of 100 put the value baseline at about 433 and the unit baseline at 500.
        canvas.drawText("" + ((int) DecibelReading.currentDecibels), center, this.newHeight / 2 + (height / 3F), valuePaint);
        canvas.drawText("DB", center, this.newHeight / 2 + (height), unitPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The reading is not passed in; the redraw picks up the current DecibelReading.currentDecibels.
     */
    public void refresh() {
        // Being a post call, it can be used off the UI thread.
        postInvalidateDelayed(ANIMATION_INTERVAL);
    }
}
