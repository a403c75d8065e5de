package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for CameraX's PreviewView, which no registry here serves: a plain view where the
 * camera preview would be.
 */
public class PreviewView extends FrameLayout {

    /**
     * Shows nothing in this stub and only passes its arguments to FrameLayout, unlike CameraX's
     * PreviewView, which renders the camera preview.
     */
    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
