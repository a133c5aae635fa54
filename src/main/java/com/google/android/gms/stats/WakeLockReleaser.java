/*
 * Runnable that releases the wrapped wake lock, passing 0 to release, when it runs.
 */
package com.google.android.gms.stats;

final class WakeLockReleaser implements Runnable {
    private final WakeLock wakeLock;

    WakeLockReleaser(WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    public void run() {
        this.wakeLock.release(0);
    }
}
