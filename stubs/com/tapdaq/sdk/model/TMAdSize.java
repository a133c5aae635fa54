package com.tapdaq.sdk.model;

/** Stand-in for the Tapdaq mediation SDK: a banner size, known by its name. */
public class TMAdSize {

    public final String name;

    public TMAdSize(String name) {
        this.name = name;
    }
}
