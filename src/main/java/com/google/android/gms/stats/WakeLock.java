package com.google.android.gms.stats;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

/**
 * Wraps a PowerManager wake lock. A lock acquired with a timeout is handed back by a
 * WakeLockReleaser once the timeout has passed.
 */
public class WakeLock {

    private final PowerManager.WakeLock mWakeLock;
    /**
     * The timed release is posted to the main looper, so it runs on the main thread only once that
     * looper reaches it, whichever thread called acquire.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public WakeLock(Context context, int levelAndFlags, String tag) {

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        mWakeLock = powerManager.newWakeLock(levelAndFlags, tag);
    }

    public void acquire(long timeout) {

        mWakeLock.acquire();

        // A timeout of zero or less schedules no release, so the lock stays held until release is
        // called.
        if (timeout > 0) {
            mHandler.postDelayed(new WakeLockReleaser(this), timeout);
        }
    }

    void release(int flags) {
        mWakeLock.release(flags);
    }
}
