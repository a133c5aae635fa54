package com.tapdaq.sdk.common;

import com.tapdaq.sdk.model.TMAdSize;

/** Stand-in for the Tapdaq mediation SDK: the banner sizes an app can ask for. */
public class TMBannerAdSizes {

    public static final TMAdSize STANDARD = new TMAdSize("standard");
    public static final TMAdSize MEDIUM_RECT = new TMAdSize("medium_rect");
    public static final TMAdSize LEADERBOARD = new TMAdSize("leaderboard");
    public static final TMAdSize SKYSCRAPER = new TMAdSize("skyscraper");
}
