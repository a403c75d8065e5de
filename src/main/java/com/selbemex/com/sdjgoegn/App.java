/*
 * Keeps the running Application in a static field that getContext returns, and initialises LitePal
 * when the process starts, before any screen can use the database.
 */
package com.selbemex.com.sdjgoegn;

import android.app.Application;

import org.litepal.LitePal;

public class App extends Application {
    private static App context;

    public static App getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);
    }

    /**
     * A new file for each recording, under the app's files.
     */
    public String getRecordPath() {
        return getFilesDir() + "/record/" + System.currentTimeMillis() + ".pcm";
    }
}
