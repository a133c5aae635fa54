package com.tapdaq.sdk.model.launch;

/** Stand-in for the Tapdaq mediation SDK: the reward of a placement. */
public class TMReward {

    public final String tag;
    public final String name;
    public final int value;

    public TMReward(String tag, String name, int value) {
        this.tag = tag;
        this.name = name;
        this.value = value;
    }
}
