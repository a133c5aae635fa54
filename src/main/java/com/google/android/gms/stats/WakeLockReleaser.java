package com.google.android.gms.stats;

/**
 * Runnable that hands a held wake lock back to WakeLock's release path with a zero argument.
 */
final class WakeLockReleaser implements Runnable {
    private final WakeLock wakeLock;

    WakeLockReleaser(WakeLock wakeLock) {
        this.wakeLock = wakeLock;
    }

    public final void run() {
        WakeLock.access$6900(this.wakeLock, 0);
    }
}
