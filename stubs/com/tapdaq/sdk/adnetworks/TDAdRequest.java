package com.tapdaq.sdk.adnetworks;

import com.tapdaq.sdk.listeners.TMAdListenerBase;

/** Stand-in for the Tapdaq mediation SDK: one request for an ad, with the listener that hears its events. */
public class TDAdRequest {

    private final String mSharedId;
    private final int mType;
    private final String mPlacementTag;
    private final TMAdListenerBase mListener;

    public TDAdRequest(String sharedId, int type, String placementTag, TMAdListenerBase listener) {
        mSharedId = sharedId;
        mType = type;
        mPlacementTag = placementTag;
        mListener = listener;
    }

    public String getSharedId() {
        return mSharedId;
    }

    public int getType() {
        return mType;
    }

    public String getPlacementTag() {
        return mPlacementTag;
    }

    public TMAdListenerBase getListener() {
        return mListener;
    }
}
