package com.tapdaq.sdk.adnetworks;

import android.app.Activity;

/** Stand-in for the Tapdaq mediation SDK: an advert of one network for one request; the host's bookkeeping stays out. */
public class TapdaqAd {

    private final TDAdRequest mAdRequest;

    public TapdaqAd(Object statsManager, TDAdRequest adRequest, String networkName, long timeout, boolean publisherKeys, String versionId) {
        mAdRequest = adRequest;
    }

    public TapdaqAd withTimeout(Activity activity, TDAdRequest adRequest) {
        return this;
    }

    public TDAdRequest getAdRequest() {
        return mAdRequest;
    }

    public int getType() {
        return mAdRequest.getType();
    }

    public String getPlacementTag() {
        return mAdRequest.getPlacementTag();
    }

    public String getSharedId() {
        return mAdRequest.getSharedId();
    }
}
