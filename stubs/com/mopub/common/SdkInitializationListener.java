package com.mopub.common;

/** Stand-in for the MoPub ad SDK: told when initialisation has finished. */
public interface SdkInitializationListener {

    void onInitializationFinished();
}
