/*
 * Calls AppState.pollConnection in an endless loop; NewActivity.startPolling runs this single
 * shared instance on its own thread.
 */
package com.selbemex.com.sdjgoegn.activity;

import com.selbemex.com.sdjgoegn.common.AppState;

final class PollingTask implements Runnable {
    static public final PollingTask INSTANCE = new PollingTask();

    @Override
    public final void run() {
        // 在线程中不停地调用 pollConnection
        while (true) {
            AppState.pollConnection();
        }
    }
}
