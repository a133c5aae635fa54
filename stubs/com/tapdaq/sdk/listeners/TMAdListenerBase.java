package com.tapdaq.sdk.listeners;

import com.tapdaq.sdk.common.TMAdError;
import com.tapdaq.sdk.model.launch.TMReward;

/** Stand-in for the Tapdaq mediation SDK: the app overrides the events of its ad requests that it wants. */
public class TMAdListenerBase {

    public void didLoad() {
    }

    public void didFailToLoad(TMAdError error) {
    }

    public void didDisplay() {
    }

    public void didClick() {
    }

    public void didClose() {
    }

    public void didComplete() {
    }

    public void didVerify(TMReward reward, boolean granted) {
    }
}
