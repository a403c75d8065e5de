package com.king.zxing;

import com.google.zxing.Result;

/**
 * Stand-in for zxing-lite's camera scanner, whose CameraX camera no registry here serves: e sets
 * the callback that gets each decoded code, a starts the camera (see n).
 */
public abstract class k {

    public interface a {
        /**
         * Returns true to stop scanning.
         */
        boolean e(Result result);
    }

    public abstract k e(a callback);

    public abstract void a();
}
