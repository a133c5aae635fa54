package com.tapdaq.adapters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.listeners.TMAdListenerBase;
import com.tapdaq.sdk.model.launch.TMReward;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** The host app's side for the tests and the example: records each ad event and drives the ad screens. */
class HostEvents extends TMAdListenerBase {

    final List<String> events = new ArrayList<>();

    @Override public void didLoad() { events.add("load"); }
    /**
     * A failure is recorded as code and message, as in "1001 Ad config ID missing", so tests can
     * compare whole strings.
     */
    @Override public void didFailToLoad(TMAdError error) { events.add(error.getErrorCode() + " " + error.getErrorMessage()); }
    @Override public void didDisplay() { events.add("display"); }
    @Override public void didClick() { events.add("click"); }
    @Override public void didClose() { events.add("close"); }
    @Override public void didComplete() { events.add("complete"); }
    /**
     * A reward is recorded as tag,name,value,granted; an empty name leaves two commas together.
     */
    @Override public void didVerify(TMReward reward, boolean granted) { events.add(reward.tag + "," + reward.name + "," + reward.value + "," + granted); }

    static void idle() {
        // Runs the tasks already queued on the main looper, where loads and initialisation report,
        // without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates the ad screen that the host activity was asked to start, taps its ad and closes it. */
    static void tapAndClose(Activity host, Class<? extends Activity> screen) {
        Activity adScreen = Robolectric.buildActivity(screen, shadowOf(host).getNextStartedActivity()).setup().get();
        ((ViewGroup) adScreen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Finishing the screen is what reports the ad as closed.
        adScreen.finish();
    }
}
