package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import c.a.a.g.a;

import java.util.concurrent.Callable;

/**
 * Stand-in for RxHttp's and RxLife's observable (see h): a(observer) runs the call off the main
 * thread, then on the main thread calls g(value) and c(), or onError, unless the owner that g
 * named is destroyed by then.
 */
public final class f_2<T> {
    private final Callable<T> call;
    private LifecycleOwner owner;

    public f_2(Callable<T> call) {
        this.call = call;
    }

    public f_2<T> g(h scope) {
        owner = scope.owner;
        return this;
    }

    public void a(a<T> observer) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                T value = call.call();
                mainHandler.post(() -> {
                    // The call always runs to its end here; only the callbacks are dropped once
                    // the owner is destroyed, whereas RxLife disposes the upstream.
                    if (isAlive()) {
                        observer.g(value);
                        observer.c();
                    }
                });
            } catch (Exception e) {
                mainHandler.post(() -> {
                    if (isAlive()) {
                        observer.onError(e);
                    }
                });
            }
        }).start();
    }

    private boolean isAlive() {
        return owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED;
    }
}
