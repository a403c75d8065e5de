/*
 * Keeps one shared instance that switches the torch of the first camera reporting a flash, then
 * tells the caller the new state.
 */
package com.selbemex.com.sdjgoegn.util;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.selbemex.com.sdjgoegn.App;

/**
 * Turns the torch of the camera that has a flash on or off.
 */
public class FlashlightController {
    private static final FlashlightController INSTANCE = new FlashlightController();

    public interface FlashlightCallback {
        void onFlashlightChanged(boolean enabled);
    }

    public static FlashlightController getInstance() {
        return INSTANCE;
    }

    public void setFlashlight(boolean enabled, FlashlightCallback callback) {
        CameraManager cameraManager = (CameraManager) App.getContext().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
                // Boolean.TRUE.equals treats a missing characteristic as no flash, instead of
                // failing when unboxing null.
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    cameraManager.setTorchMode(id, enabled);
                    // Runs only after setTorchMode has returned. When no camera has a flash, or
                    // camera access fails, the callback never runs.
                    callback.onFlashlightChanged(enabled);
                    return;
                }
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }
}
