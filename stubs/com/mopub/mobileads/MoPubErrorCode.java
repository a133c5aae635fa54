package com.mopub.mobileads;

/** Stand-in for the MoPub ad SDK: why an ad failed to load. */
public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID
}
