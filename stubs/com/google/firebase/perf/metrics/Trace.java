// Stand-in for a Firebase Performance trace (see com.google.firebase.FirebaseApp).
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

public class Trace {
    private final String name;
    private long startedAt;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        Log.i("Firebase", "trace " + name + " " + (SystemClock.elapsedRealtime() - startedAt) + " ms");
    }
}
