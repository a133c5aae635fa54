package com.mopub.common;

/** Stand-in for the MoPub ad SDK: settings for a mediated network. */
public interface MediationSettings {
}
