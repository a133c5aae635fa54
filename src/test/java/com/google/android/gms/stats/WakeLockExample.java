package com.google.android.gms.stats;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

/** The start of the wake lock: acquires one for five seconds under Robolectric and prints whether it is held before and after. */
@RunWith(RobolectricTestRunner.class)
public class WakeLockExample {

    @Test
    public void run() {
        new WakeLock(RuntimeEnvironment.getApplication(), PowerManager.PARTIAL_WAKE_LOCK, "example").acquire(5000);
        // The shadow hands back the most recently created wake lock, which is the one the WakeLock
        // above wraps.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        System.out.println("held after acquire(5000): " + lock.isHeld());
        // 4999 ms is one short of the 5000 ms timeout, so the posted release has not run and the
        // lock is still held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        System.out.println("held 4999 ms later: " + lock.isHeld());
        // The last millisecond reaches the timeout, the release runs, and the final line prints
        // false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        System.out.println("held 5000 ms later: " + lock.isHeld());
    }
}
